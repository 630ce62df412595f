/*
 * Response callback whose constructor records its own generic argument through JsonUtil, so
 * MyRequest knows which entity class to parse.
 */
package com.zallevik.provider.http;

import com.zallevik.provider.http.entity.BaseResponseEntity;
import com.zallevik.provider.http.util.JsonUtil;

import java.lang.reflect.Type;

public abstract class OnResponseListener<T extends BaseResponseEntity> {
	public final Type paramType;

	public OnResponseListener() {
		this.paramType = JsonUtil.TypeToken.getSuperclassTypeParameter(getClass());
	}

	public abstract void onSucceed(T response);

	public abstract void onError(ServerError error);
}
