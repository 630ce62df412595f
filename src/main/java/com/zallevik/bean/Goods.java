package com.zallevik.bean;

import java.io.Serializable;

/**
 * One goods of a list as the server sends it. Also the row of the local browsing history, where
 * time is when it was last opened.
 */
public class Goods implements Serializable {
	public int id;
	public String name;
	public String picurl;
	public float price;
	public String storename;
	public double lat;
	public double lng;
	public long time;

	public String getName() {
		return name;
	}

	public String getPicurl() {
		return picurl;
	}

	public float getPrice() {
		return price;
	}

	public String getStorename() {
		return storename;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
