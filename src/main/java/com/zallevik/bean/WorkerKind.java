/*
 * Worker category whose JSON "child" array is read into workers; sort is kept as a String.
 */
package com.zallevik.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkerKind {
	public int id;
	public String name;
	public String sort;
	public int state;
	@SerializedName("add_time") public long addTime;
	
	@SerializedName("child") public List<Worker> workers;
}
