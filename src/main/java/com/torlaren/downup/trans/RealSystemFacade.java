/*
 * Gives the transfer code the current clock, the active network's type, whether an active mobile
 * network is roaming, and a way to start a thread. getNetworkType returns null when no
 * connectivity manager is obtained and also when there is no active network info.
 * TransRequest.getNetworkError treats that null as having no connection.
 */
package com.torlaren.downup.trans;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.torlaren.downup.FLog;
import com.didi.sdk.apm.SystemUtils;

public class RealSystemFacade implements SystemFacade {
	private Context context;

	public RealSystemFacade(Context context) {
		this.context = context;
	}

	@Override
	public final long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	@Override
	public final Integer getNetworkType() {
		ConnectivityManager connectivityManager = (ConnectivityManager) SystemUtils.a(context,
				Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			FLog.d("TransManager", "couldn't get connectivity manager");
			return null;
		}

		NetworkInfo activeInfo = SystemUtils.a(connectivityManager);
		if (activeInfo == null) {
			FLog.info("TransManager", "network is not available");
			return null;
		}
		return activeInfo.getType();
	}

	/**
	 * Roaming is reported only when an active network exists and its type is TYPE_MOBILE. Without
	 * a connectivity manager the answer is false, so getNetworkError does not return 5 in that
	 * case.
	 */
	@Override
	public final boolean isRoaming(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) SystemUtils.a(this.context,
				Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			FLog.d("TransManager", "couldn't get connectivity manager");
			return false;
		}

		final TelephonyManager mTelephonyManager = (TelephonyManager) SystemUtils.a(context,
				Context.TELEPHONY_SERVICE);
		boolean isMobile = false;
		NetworkInfo activeInfo = SystemUtils.a(connectivityManager);
		if (activeInfo != null) {
			isMobile = (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE);
		}
		boolean isRoaming = isMobile && mTelephonyManager.isNetworkRoaming();
		if (isRoaming) {
			FLog.info("TransManager", "network is roaming");
		}
		return isRoaming;
	}

	@Override
	public final void startThread(Thread thread) {
		thread.start();
	}

}
