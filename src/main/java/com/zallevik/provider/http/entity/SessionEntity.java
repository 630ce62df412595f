package com.zallevik.provider.http.entity;

import com.google.gson.annotations.SerializedName;

public class SessionEntity extends BaseResponseEntity{
	
	/**
	 * Gson fills vipSession from the JSON field named data.
	 */
	@SerializedName("data")
	public String vipSession;
}
