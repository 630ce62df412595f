/*
 * Stand-in for BDAutoUpdateSDK of the Baidu auto-update SDK (com.baidu.autoupdatesdk), which is
 * not served by any package registry. Written for this project, not the vendor's code: the check
 * never finds an update.
 */
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {

	/**
	 * Finds no update, shows nothing and calls the callback's onCheckComplete.
	 */
	public static void uiUpdateAction(Context context, UICheckUpdateCallback callback) {
		callback.onCheckComplete();
	}
}
