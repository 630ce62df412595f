/*
 * Holds the pname and purl strings and a list of HomeItem entries.
 */
package com.zallevik.bean;

import java.util.List;

public class Stuff {
	public String pname;
	public String purl;
	
	public List<HomeItem> list;
}
