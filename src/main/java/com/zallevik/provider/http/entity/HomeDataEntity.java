/*
 * Response whose data field carries a single HomeData object.
 */
package com.zallevik.provider.http.entity;

import com.zallevik.bean.HomeData;

public class HomeDataEntity extends BaseResponseEntity{
	
	public HomeData data;

}
