/*
 * Volley POST request that sends a RequestEntity's parameters as multipart text parts and turns
 * the JSON reply into the listener's concrete entity type. The listener's paramType drives JSON
 * parsing, and the entity's code field decides success or failure. Each failure reaches the
 * listener as a ServerError, whether it came from the server's code, a bad body or the network.
 */
package com.zallevik.provider.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.MultiPartRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zallevik.provider.http.entity.BaseResponseEntity;
import com.zallevik.provider.http.entity.RequestEntity;
import com.zallevik.util.L;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class MyRequest<T extends BaseResponseEntity> extends MultiPartRequest<T> {

	private Response.Listener<T> mListener;
	private Gson mGson;
	private Type mParamType;

	public MyRequest(RequestEntity request, final OnResponseListener<T> onResponseListener) {
		// The URL is the server base plus "/Api" plus the action, so the action "/worker/getMain"
		// gives server + "/Api/worker/getMain".
		super(Method.POST, MyVolley.getServer() + "/Api" + request.action, new Response.Listener<T>() {

			@Override
			public void onResponse(T response) {
				onResponseListener.onSucceed(response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Errors built in parseNetworkResponse are already ServerError and pass through;
				// any other Volley failure is wrapped, which maps NetworkError to
				// NETWORK_NOT_AVAILABLE and everything else to CONNECT_ERROR.
				if (error instanceof ServerError) {
					onResponseListener.onError((ServerError) error);
				} else {
					onResponseListener.onError(new ServerError(error));
				}
			}
		});

		mListener = new Response.Listener<T>() {

			@Override
			public void onResponse(T response) {
				onResponseListener.onSucceed(response);
			}
		};

		mGson = new Gson();
		setParams(request);
		// paramType was captured from the listener's subclass, so Gson can build the actual entity
		// class rather than a bare BaseResponseEntity.
		mParamType = onResponseListener.paramType;
	}

	private void setParams(RequestEntity request) {
		for (String key : request.params.keySet()) {
			addMultipartParam(key, "text/html", request.params.get(key));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result = null;
		try {
			String json = new String(response.data, "UTF-8");
			L.i("MyReponse", json);
			BaseResponseEntity t = mGson.fromJson(json, mParamType);
			int result_code = t.code;
			// Only code 1 (SUCCESS) counts as success; any other code, e.g. 2, becomes an error
			// even though the HTTP call itself worked.
			if (result_code == ResultCode.SUCCESS.code) {
				result = (Response<T>) Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
			} else {
				ServerError serverError = new ServerError(ResultCode.getEnum(result_code));
				// The server's message replaces the code's default text; if that message is null
				// or empty, getMessage falls back to VolleyError's own message.
				serverError.setMessage(t.message);
				result = Response.error(serverError);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			L.e(e.getMessage());
			result = Response.error(new ServerError(ResultCode.SERVER_ERROR, e));
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			L.e(e.getMessage());
			result = Response.error(new ServerError(ResultCode.SERVER_ERROR, e));
		}
		return result;
	}

}
