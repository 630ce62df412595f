/*
 * Full record for one company as read from JSON by Gson, including contact fields, image lists,
 * and nested lists of team members and cases.
 */
package com.zallevik.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CompanyDetail {
	public int id;
	public String name;
	public String logo;
	public String subtitle;
	public String qq;
	public String mobile;
	public String email;
	public String connect;
	public String address;
	/**
	 * Bound to the JSON key "team"; Gson leaves the list null when that key is absent.
	 */
	@SerializedName("team") public List<Team> teamMembers;
	public String content;
	public List<String> qualification;
	public List<String> pic;
	/**
	 * Renamed because "case" is a Java keyword.
	 */
	@SerializedName("case") public List<Case> cases;
	public int home;
	public int type;
	public int sort;
	public int state;
	@SerializedName("add_time") public long addTime;
	@SerializedName("update_time") public long updateTime;

	/**
	 * The nested Case and Team types are Serializable but the outer class is not, so only the
	 * nested items can be serialized on their own.
	 */
	public static class Case implements Serializable {
		public int id;
		public String pic;
		public String title;
		public String style;
		public String author;
		public int price;
	}

	public static class Team implements Serializable {
		public int id;
		public String name;
		public String pic;
		public String subtitle;
		@SerializedName("work_year") public int workYear;
	}
}
