package com.zallevik.provider.http.entity;

/**
 * 接口返回数据基类
 */
public class BaseResponseEntity {
	/**
	 * 返回状态
	 */
	public int code;
	
	/**
	 * 消息
	 */
	public String message;

}
