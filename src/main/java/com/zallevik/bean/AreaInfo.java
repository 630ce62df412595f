/*
 * Area entry; the constructor sets id and name only, so pid stays 0 until assigned.
 */
package com.zallevik.bean;

public class AreaInfo {
	public int id;
	public String name;
	public int pid;
	
	public AreaInfo(int id, String name){
		this.id = id;
		this.name = name;
	}
}
