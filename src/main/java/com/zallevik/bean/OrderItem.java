/*
 * Pairs a display name with a numeric sort value, both given at construction.
 */
package com.zallevik.bean;

public class OrderItem {
	public String name;
	public int sort;
	
	public OrderItem(String name, int sort){
		this.name = name;
		this.sort = sort;
	}
}
