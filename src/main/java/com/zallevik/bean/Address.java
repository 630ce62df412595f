/*
 * Serializable address record whose public fields match the JSON keys; the default flag is kept as
 * an int and exposed only as a boolean.
 */
package com.zallevik.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable {
	public int id;
	public int uid;
	public String username;
	public String consignee;
	/**
	 * The JSON key "default" is a Java keyword, so the field is renamed. Only 1 reads as default,
	 * and setDefault writes 1 or 0.
	 */
	@SerializedName("default") private int isDefault;

	public int provinceid;
	public String province;

	public int cityid;
	public String city;

	public int areaid;
	public String area;
	
	public String address;
	public String post;
	public String mobile;
	public String email;

	@SerializedName("add_time")
	public String addTime;
	
	public boolean isDefault(){
		return isDefault ==1;
	}
	
	public void setDefault(boolean isDefault){
		this.isDefault = isDefault ?1:0;
	}
}
