/*
 * Stand-in for PlatformActionListener of ShareSDK (cn.sharesdk.framework), which is not served by
 * any package registry. Written for this project, not the vendor's code.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> result);

	void onError(Platform platform, int action, Throwable throwable);

	void onCancel(Platform platform, int action);
}
