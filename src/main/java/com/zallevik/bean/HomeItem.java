/*
 * One entry with a display name, an image string and a url.
 */
package com.zallevik.bean;

public class HomeItem {
	public String name;
	public String image;
	public String url;
}
