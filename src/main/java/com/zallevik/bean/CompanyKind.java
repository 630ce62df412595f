/*
 * Company category record; the snake_case key add_time is bound to the long field addTime.
 */
package com.zallevik.bean;

import com.google.gson.annotations.SerializedName;

public class CompanyKind {
	
	public int id;
	public String name;
	public int sort;
	public int state;
	@SerializedName("add_time") public long addTime;

}
