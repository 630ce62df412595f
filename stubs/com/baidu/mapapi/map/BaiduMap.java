/*
 * Stand-in for BaiduMap of the Baidu map SDK (com.baidu.mapapi.map), which is not served by any
 * package registry. Written for this project, not the vendor's code: it keeps the centre and the
 * markers, and getCenter/getMarkers read them back.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	private LatLng mCenter;
	private final List<MarkerOptions> mMarkers = new ArrayList<MarkerOptions>();

	public void setMapStatus(MapStatusUpdate update) {
		mCenter = update.target;
	}

	public void addOverlay(MarkerOptions marker) {
		mMarkers.add(marker);
	}

	/** The centre last set, or null. */
	public LatLng getCenter() {
		return mCenter;
	}

	public List<MarkerOptions> getMarkers() {
		return mMarkers;
	}
}
