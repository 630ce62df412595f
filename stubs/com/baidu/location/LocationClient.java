/*
 * Stand-in for LocationClient of the Baidu location SDK (com.baidu.location), which is not served
 * by any package registry. Written for this project, not the vendor's code.
 *
 * Setting: the system properties baidu.location.lat, baidu.location.lng and baidu.location.city.
 * After start() the client reports one location to each registered listener on the main thread:
 * a network fix (TypeNetWorkLocation) with those values when lat and lng are set, otherwise a
 * failed fix (TypeCriteriaException) whose city is null. stop() ends the client: a report not yet
 * delivered is dropped.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private boolean mStarted;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void start() {
		String lat = System.getProperty("baidu.location.lat");
		String lng = System.getProperty("baidu.location.lng");
		final BDLocation location;
		if (lat != null && lng != null) {
			location = new BDLocation(BDLocation.TypeNetWorkLocation, Double.parseDouble(lat),
					Double.parseDouble(lng), System.getProperty("baidu.location.city"));
		} else {
			location = new BDLocation(BDLocation.TypeCriteriaException, 0, 0, null);
		}
		mStarted = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!mStarted) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		mStarted = false;
	}
}
