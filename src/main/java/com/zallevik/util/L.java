/*
 * Wraps android.util.Log with a default tag, and logs a null message as the text "null".
 */
package com.zallevik.util;

import android.util.Log;

public class L {
	private static final String TAG = "zallevik";

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
