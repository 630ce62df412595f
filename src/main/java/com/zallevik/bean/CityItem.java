/*
 * Holds one index string and the array of city names filed under it.
 */
package com.zallevik.bean;

public class CityItem {
	public String index;
	public String[] cities;
}
