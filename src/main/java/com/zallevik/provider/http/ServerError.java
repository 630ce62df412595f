/*
 * Volley error carrying a ResultCode and a message that starts as that code's errorMsg and can be
 * replaced by setMessage. getMessage and printStackTrace use the message when it is non-empty and
 * otherwise fall back to VolleyError. The no-argument constructor leaves both fields null.
 */
package com.zallevik.provider.http;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkError;
import com.android.volley.VolleyError;

public class ServerError extends VolleyError {

	private ResultCode mCode;
	private String mMsg;

	public ServerError() {
	}

	public ServerError(ResultCode code) {
		setResultCode(code);
	}

	/**
	 * Keeps only the wrapped error's cause; NetworkError maps to NETWORK_NOT_AVAILABLE (-2) and
	 * any other error to CONNECT_ERROR (-3).
	 */
	public ServerError(VolleyError error) {
		super(error.getCause());
		if (error instanceof NetworkError) {
			setResultCode(ResultCode.NETWORK_NOT_AVAILABLE);
		} else {
			setResultCode(ResultCode.CONNECT_ERROR);
		}
	}

	public ServerError(ResultCode code,Throwable cause) {
		super(cause);
		setResultCode(code);
	}

	public void setResultCode(ResultCode code) {
		mCode = code;
		mMsg = mCode.errorMsg;
	}

	public void setMessage(String msg) {
		mMsg = msg;
	}

	@Override
	public String getMessage() {
		return !TextUtils.isEmpty(mMsg) ? mMsg : super.getMessage();
	}

	@Override
	public void printStackTrace() {
		if (!TextUtils.isEmpty(mMsg)) {
			Log.e("ServerError", mMsg);
		} else {
			super.printStackTrace();
		}
	}
}
