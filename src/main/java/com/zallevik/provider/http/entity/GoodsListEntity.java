/*
 * Response carrying a list of Goods plus a separate attr list of GoodsAttr entries.
 */
package com.zallevik.provider.http.entity;

import com.zallevik.bean.Goods;
import com.zallevik.bean.GoodsAttr;

import java.util.List;

public class GoodsListEntity extends BaseResponseEntity {	
	public List<Goods> data;
	public List<GoodsAttr> attr;
}
