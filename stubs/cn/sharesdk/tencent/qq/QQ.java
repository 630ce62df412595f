/*
 * Stand-in for the QQ platform of ShareSDK (cn.sharesdk.tencent.qq), which is not served by any
 * package registry. Written for this project, not the vendor's code: only its name, which
 * ShareSDK.getPlatform takes and which picks the setting sharesdk.QQ.
 */
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
