/*
 * Response whose data field carries a list of CompanyKind entries.
 */
package com.zallevik.provider.http.entity;

import com.zallevik.bean.CompanyKind;

import java.util.List;

public class CompanyKindEntity extends BaseResponseEntity {
	public List<CompanyKind> data;
}
