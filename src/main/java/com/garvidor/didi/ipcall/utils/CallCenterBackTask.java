/*
 * Runnable that reports the Omega event "dri_callcenter_back_ex" with the from field under key
 * "fr"; from is 0 unless set before run.
 */
package com.garvidor.didi.ipcall.utils;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

final class CallCenterBackTask implements Runnable {
	int from;

	@Override
	public void run() {
		Map<String, Object> eventMap = new HashMap<String, Object>();
		eventMap.put("fr", from);
		OmegaSDK.trackEvent("dri_callcenter_back_ex", eventMap);
	}
}
