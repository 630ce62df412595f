/*
 * Stand-in for BitmapDescriptorFactory of the Baidu map SDK (com.baidu.mapapi.map), which is not
 * served by any package registry. Written for this project, not the vendor's code.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
