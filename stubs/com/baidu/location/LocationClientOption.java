/*
 * Stand-in for LocationClientOption of the Baidu location SDK (com.baidu.location), which is not
 * served by any package registry. Written for this project, not the vendor's code. The stand-in
 * LocationClient reads no option: its result comes from system properties.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}
}
