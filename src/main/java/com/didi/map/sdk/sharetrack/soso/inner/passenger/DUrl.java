/*
 * Builds the traffic endpoint URL by appending a fixed path to a host chosen from the
 * application's package name.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger;

import android.content.Context;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class DUrl {

	public static String getTrafficUrl(Context context) {
		return getHost(context) + "/navi/v1/traffic/";
	}

	// 返回网络请求的host地址
	private static String getHost(Context context) {
		// The empty default means a null context falls through to the final branch.
		String packageName = "";
		if (null != context && null != context.getApplicationContext()) {
			packageName = WsgSecInfo.packageName(context.getApplicationContext());
		}

		// Every branch returns the same host, so the package name does not change the result.
		if (packageName.equals("com.zenvinia.rider")) {
			return "https://map-api.example";
		} else if (packageName.equals("com.didichuxing.map.maprouter.demo")) {
			return "https://map-api.example";
		} else {
			return "https://map-api.example";
		}
	}

}
