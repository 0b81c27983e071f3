package com.didi.safety.god.manager;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.safety.shannon.mananger.callback.SafetyGodResult;

import org.json.JSONObject;

final class SafetyGodCallbackFunction implements CallbackFunction {

	SafetyGod.Callback callback;


	@Override
	public final void a(Object... args) {
		if (callback != null) {
			SafetyGodResult result = new SafetyGodResult();
			if (args != null && args.length>0) {
				if (args[0] instanceof JSONObject) {
					try {
						final JSONObject json = (JSONObject) args[0];
						result.setData(json);
						if (json.has("code")) {
							result.setCode(json.optInt("code"));
						}
						if (json.has("message")) {
							result.setMessage(json.optString("message"));
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
			callback.onResult(result);
		}
	}
}
