/*
 * Stand-in for SDKInitializer of the Baidu map SDK (com.baidu.mapapi), which is not served by any
 * package registry. Written for this project, not the vendor's code: the stand-in map needs no
 * set-up.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
