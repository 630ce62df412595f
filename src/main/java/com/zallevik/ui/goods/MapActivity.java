/*
 * Shows a Baidu map centred on one latitude and longitude, with a marker there. startMapActivity
 * packs the two coordinates into the intent under "lat" and "lng", and onCreate reads them back
 * under the same keys.
 */
package com.zallevik.ui.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.zallevik.R;
import com.zallevik.ui.common.BaseActivity;

/**
 * A map centred on one point, with a marker there.
 */
public class MapActivity extends BaseActivity {

	public static void startMapActivity(Context context, double lat, double lng) {
		Intent intent = new Intent(context, MapActivity.class);
		intent.putExtra("lat", lat);
		intent.putExtra("lng", lng);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);

		// A missing extra falls back to 0, so an intent not built by startMapActivity centres the
		// map on latitude 0, longitude 0.
		LatLng point = new LatLng(getIntent().getDoubleExtra("lat", 0),
				getIntent().getDoubleExtra("lng", 0));
		BaiduMap map = ((MapView) findViewById(R.id.map_view)).getMap();
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
		map.addOverlay(new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation)));
	}
}
