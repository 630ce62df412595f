/*
 * Keyword section. setType also sets the section title: "history" for TYPE_HISTORY, and "hot
 * search" for any other value.
 */
package com.zallevik.bean;

import java.util.List;

public class KeywordItem {
	public static final int TYPE_HISTORY = 0;
	public static final int TYPE_HOT = 1;
	
	public String section;
	public List<String> items;
	public int type;
	
	public void setType(int newType){
		type = newType;
		section = (type == TYPE_HISTORY)?"历史记录":"热搜";
	}
}
