/*
 * Response whose data field is a plain list of strings.
 */
package com.zallevik.provider.http.entity;

import java.util.List;

public class HotKeywordEntity extends BaseResponseEntity{

	public List<String> data;

}
