/*
 * Top-level product sort that holds its child GoodsKind entries as a list.
 */
package com.zallevik.bean;

import java.util.List;

public class GoodsSort {
	public int id;
	public String name;
	public List<GoodsKind> child;
}
