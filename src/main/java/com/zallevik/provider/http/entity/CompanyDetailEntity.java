/*
 * Response whose data field carries a single CompanyDetail object.
 */
package com.zallevik.provider.http.entity;

import com.zallevik.bean.CompanyDetail;

public class CompanyDetailEntity extends BaseResponseEntity{
	
	public CompanyDetail data;
}
