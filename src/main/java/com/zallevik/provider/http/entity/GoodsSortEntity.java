/*
 * Response whose data field carries a list of GoodsSort entries.
 */
package com.zallevik.provider.http.entity;

import com.zallevik.bean.GoodsSort;

import java.util.List;

public class GoodsSortEntity extends BaseResponseEntity {
	public List<GoodsSort> data;
}
