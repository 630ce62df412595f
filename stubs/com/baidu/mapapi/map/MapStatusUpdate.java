/*
 * Stand-in for MapStatusUpdate of the Baidu map SDK (com.baidu.mapapi.map), which is not served by
 * any package registry. Written for this project, not the vendor's code: a new map centre.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	final LatLng target;

	MapStatusUpdate(LatLng target) {
		this.target = target;
	}
}
