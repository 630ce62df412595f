/*
 * Stand-in for the WeChat platform of ShareSDK (cn.sharesdk.wechat.friends), which is not served by
 * any package registry. Written for this project, not the vendor's code: only its name, which
 * ShareSDK.getPlatform takes and which picks the setting sharesdk.Wechat.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
