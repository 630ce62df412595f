/*
 * Filter attribute and its candidate values; currentAttr holds the current choice and starts at
 * the "all" label.
 */
package com.zallevik.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsAttr implements Serializable{
	public int id;
	public String name;
	public List<String> val;
	
	public String currentAttr = "全部";
}
