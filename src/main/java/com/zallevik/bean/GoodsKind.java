/*
 * Single product category with id, image string and display name.
 */
package com.zallevik.bean;

public class GoodsKind {
	public int id;
	public String img;
	public String name;
}
