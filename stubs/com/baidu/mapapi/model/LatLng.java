/*
 * Stand-in for LatLng of the Baidu map SDK (com.baidu.mapapi.model), which is not served by any
 * package registry. Written for this project, not the vendor's code: a point in degrees.
 */
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
