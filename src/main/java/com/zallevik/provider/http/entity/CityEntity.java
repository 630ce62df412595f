/*
 * Response whose data field carries a list of AreaInfo entries.
 */
package com.zallevik.provider.http.entity;

import com.zallevik.bean.AreaInfo;

import java.util.List;

public class CityEntity extends BaseResponseEntity {
	public List<AreaInfo> data;
}
