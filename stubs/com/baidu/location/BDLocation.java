/*
 * Stand-in for BDLocation of the Baidu location SDK (com.baidu.location), which is not served by
 * any package registry. Written for this project, not the vendor's code: one location result as
 * LocationClient reports it.
 */
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	/** No usable location could be found. */
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkLocation = 161;

	private final int mLocType;
	private final double mLatitude;
	private final double mLongitude;
	private final String mCity;

	public BDLocation(int locType, double latitude, double longitude, String city) {
		mLocType = locType;
		mLatitude = latitude;
		mLongitude = longitude;
		mCity = city;
	}

	public int getLocType() {
		return mLocType;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	/** Null when the fix failed. */
	public String getCity() {
		return mCity;
	}
}
