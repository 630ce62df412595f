/*
 * Result codes paired with display messages; getEnum maps a server code to its constant, and an
 * unknown code such as 7 falls back to REQUEST_FAIL_ERROR (4004).
 */
package com.zallevik.provider.http;

public enum ResultCode {

	SUCCESS(1, "成功。"),

	PARAM_ERROR(2, "参数错误"),

	SERVER_ERROR(500, "服务器错误"),

	NETWORK_NOT_AVAILABLE(-2, "没有网络连接"),

	REQUEST_FAIL_ERROR(4004, "请求失败"),

	CONNECT_ERROR(-3, "网络连接错误");

	public int code;
	public String errorMsg;

	ResultCode(int code, String msg) {
		this.code = code;
		this.errorMsg = msg;
	}

	public static ResultCode  getEnum(int code){
		for(ResultCode t:ResultCode.values()){
			if (t.code==code) {
				return t;
			}
		}
		return REQUEST_FAIL_ERROR;
	}

}
