/*
 * Collects an action name and a string-to-string parameter map for one request. The action
 * constructor seeds the map with api_key, and the put methods add or overwrite entries.
 */
package com.zallevik.provider.http.entity;

import android.text.TextUtils;

import com.zallevik.bean.GoodsAttr;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求数据基类,根据接口要求的参数来定义
 */
public class RequestEntity {
	
	/**
	 * 请求action
	 */
	public String action;
	
	/**
	 * 参数列表
	 */
	public Map<String,String> params;
	
	/**
	 * 接口api_key
	 */
	private static final String API_KEY = "YOUR_API_KEY"; 

	/**
	 * 无参构造器，初始话params
	 */
	public RequestEntity(){
		// Unlike the action constructor, this leaves action null and puts no api_key entry.
		params = new HashMap<String,String>();
	}
	
	/**
	 * 构造器，初始化params和API_KEY参数
	 * @param action
	 */
	public RequestEntity(String action){
		this.action = action;
		params = new HashMap<String,String>();
		params.put("api_key", API_KEY);
	}
	
	/**
	 * 设置参数
	 * @param key
	 * @param value
	 */
	public void putParam(String key,String value){
		params.put(key, value);
	}
	
	/**
	 * 设置商品筛选属性参数
	 * @param attrs
	 */
	public void putGoodsAttrParam(List<GoodsAttr> attrs){
		
		if(attrs != null){
			for( GoodsAttr attr : attrs){
				// An attribute left at 全部 (all) adds no parameter. Any other attribute is stored
				// under akey plus its id, so id 5 becomes akey5, and a repeated id overwrites the
				// earlier value.
				if(!TextUtils.equals(attr.currentAttr, "全部")){
					params.put("akey"+attr.id, attr.currentAttr);	
				}			}
		}

	}
}
