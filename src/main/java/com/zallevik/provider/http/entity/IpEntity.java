/*
 * Response whose JSON data value Gson binds to the ip field through SerializedName.
 */
package com.zallevik.provider.http.entity;

import com.google.gson.annotations.SerializedName;

public class IpEntity extends BaseResponseEntity{
	
	@SerializedName("data")
	public String ip;

}
