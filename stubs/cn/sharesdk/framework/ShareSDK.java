/*
 * Stand-in for the ShareSDK class of ShareSDK (cn.sharesdk.framework), a sign-in and share service
 * not served by any package registry. Written for this project, not the vendor's code. The
 * platforms are driven by system properties; see Platform.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {

	private static final HashMap<String, Platform> sPlatforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
	}

	/**
	 * One Platform per name for the process, so a sign-in is seen by later callers until
	 * removeAccount.
	 */
	public static synchronized Platform getPlatform(Context context, String name) {
		Platform platform = sPlatforms.get(name);
		if (platform == null) {
			platform = new Platform(name);
			sPlatforms.put(name, platform);
		}
		return platform;
	}
}
