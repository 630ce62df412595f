/*
 * Application subclass whose onCreate runs once per process, before any activity, and sets up the
 * image loader, the Volley request layer, share utilities and the Baidu map SDK.
 */
package com.zallevik;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.zallevik.provider.http.MyVolley;
import com.zallevik.util.ImageUtils;
import com.zallevik.util.ShareUtil;

public class AppApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// 注册ImageLoder
		ImageUtils.init(this);
		// 注册Volley
		MyVolley.init(this);
		// 注册ShareUtil
		ShareUtil.init(this);
		// 注册百度地图
		SDKInitializer.initialize(this);
	}

}
