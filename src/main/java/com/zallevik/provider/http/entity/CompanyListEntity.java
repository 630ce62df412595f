/*
 * Response whose data field carries a list of Company entries.
 */
package com.zallevik.provider.http.entity;

import com.zallevik.bean.Company;

import java.util.List;

public class CompanyListEntity extends BaseResponseEntity{
	public List<Company> data;
}
