/*
 * Response whose data field is one plain string rather than an object.
 */
package com.zallevik.provider.http.entity;

public class HeadImageEntity extends BaseResponseEntity{
	
	/**
	 * 头像
	 */
	public String data;
}
