/*
 * Serializable detail record for one product: prices, images, spec name/value pairs, store
 * location and related goods. The collect flag is private and read only through hasCollect.
 */
package com.zallevik.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsDetail implements Serializable {
	public int id;
	public int pid;
	public int sid;
	public int storeid;
	
	public String name;
	public float  market;
	public float price;
	public String sales;//销量
	public String picurl;//封面
	public List<String> images;
	public String content;
	public List<SpecInfo> specs;
	public String storename;
	public double lng;// 坐标
	public double lat;
	public String address;//地址
	public List<String> attr;
	public String attribute;
	public int clicks;//点击量
	public String phone;
	public String shipping;//运费
	public List<Goods> maylike;//猜你喜欢
	/**
	 * Only the value 1 counts as collected; 0 or any other number makes hasCollect return false.
	 */
	private int hascollect;
	public int fid;

	public boolean hasCollect(){
		return hascollect == 1;
	}

	public static class SpecInfo implements Serializable {
		public String name;
		public String value;
	}
}
