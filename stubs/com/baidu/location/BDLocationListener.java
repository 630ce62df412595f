/*
 * Stand-in for BDLocationListener of the Baidu location SDK (com.baidu.location), which is not
 * served by any package registry. Written for this project, not the vendor's code.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
