package com.zallevik.provider.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class MyVolley {

	/**
	 * The API and image server, read from the system property zallevik.server.
	 */
	public static final String SERVER_PROPERTY = "zallevik.server";
	public static final String DEFAULT_SERVER = "http://203.0.113.10";

	private static RequestQueue mRequestQueue;

	public static void init(Context context) {
		// Built as Volley.newRequestQueue does on current Android, without its legacy HttpClient path.
		mRequestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
				new BasicNetwork(new HurlStack()));
		mRequestQueue.start();
	}

	public static RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	public static String getServer() {
		return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
	}
}
