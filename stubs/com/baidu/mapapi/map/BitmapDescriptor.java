/*
 * Stand-in for BitmapDescriptor of the Baidu map SDK (com.baidu.mapapi.map), which is not served
 * by any package registry. Written for this project, not the vendor's code: it only names the
 * drawable resource of a marker icon.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
