/*
 * Stand-in for MapView of the Baidu map SDK (com.baidu.mapapi.map), which is not served by any
 * package registry. Written for this project, not the vendor's code: a plain view whose BaiduMap
 * keeps the centre and markers it is given. It draws only a background colour, no map.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private final BaiduMap mMap = new BaiduMap();

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
	}

	public BaiduMap getMap() {
		return mMap;
	}
}
