/*
 * Stand-in for UICheckUpdateCallback of the Baidu auto-update SDK (com.baidu.autoupdatesdk), which
 * is not served by any package registry. Written for this project, not the vendor's code.
 */
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
	void onCheckComplete();
}
