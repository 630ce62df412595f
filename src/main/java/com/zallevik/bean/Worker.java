/*
 * Worker record read from JSON; the snake_case keys add_time, update_time, type_name and work_year
 * are bound to camelCase fields. workYear is a String here, while CompanyDetail.Team reads
 * work_year as an int.
 */
package com.zallevik.bean;

import com.google.gson.annotations.SerializedName;

public class Worker {
	public int id;
	public String name;
	public String pic;
	public String subtitle;
	public String content;
	public int cid;
	public int type;
	public String qq;
	public String mobile;
	public int sort;
	public int state;
	@SerializedName("add_time") public long addTime;
	@SerializedName("update_time") public long updateTime;

	@SerializedName("type_name") public String typeName;
	@SerializedName("work_year") public String workYear;
}
