/*
 * Stand-in for MapStatusUpdateFactory of the Baidu map SDK (com.baidu.mapapi.map), which is not
 * served by any package registry. Written for this project, not the vendor's code.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate newLatLng(LatLng center) {
		return new MapStatusUpdate(center);
	}
}
