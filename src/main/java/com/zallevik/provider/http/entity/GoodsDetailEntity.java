/*
 * Response whose data field carries a single GoodsDetail object.
 */
package com.zallevik.provider.http.entity;

import com.zallevik.bean.GoodsDetail;

public class GoodsDetailEntity extends BaseResponseEntity {	
	public GoodsDetail data;
}
