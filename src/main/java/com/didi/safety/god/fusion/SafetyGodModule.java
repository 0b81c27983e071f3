package com.didi.safety.god.fusion;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.safety.god.manager.SafetyGod;

/**
 * The bridge module the safety verification pages call (exported as "SafetyGodModule" by
 * {@link SafetyGod#init}): passes the page's requests on to the host app and gives the page the
 * host's app info.
 */
public class SafetyGodModule extends BaseHybridModule {

	public SafetyGodModule(HybridableContainer container) {
		super(container);
	}

	@JsInterface(a = "getClientAppInfo")
	public void getClientAppInfo(CallbackFunction callback) {
		if (callback != null) {
			callback.onCallBack(SafetyGod.hasAppInfo() ? SafetyGod.getClientAppInfo() : "");
		}
	}

	@JsInterface(a = "sendString")
	public void sendString(String param) {
		SafetyGod.sendString(param);
	}

	@JsInterface(a = "sendJson")
	public void sendJson(String param) {
		SafetyGod.sendJson(param);
	}
}
