/*
 * Plain data holder for one company: id, name, picture and logo strings, and a numeric type.
 */
package com.zallevik.bean;

public class Company {
	
	public int id;
	public String pic;
	public String name;
	public String logo;
	public int type;
}
