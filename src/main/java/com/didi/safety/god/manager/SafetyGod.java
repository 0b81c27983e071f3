package com.didi.safety.god.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.onehybrid.FusionEngine;
import com.didi.safety.god.IClientAppFunction;
import com.didi.safety.god.IClientAppInfo;
import com.didi.safety.god.fusion.SafetyGodModule;
import com.didi.safety.shannon.mananger.callback.SafetyGodResult;
import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.dfbasesdk.utils.AnimatorUtils;
import com.didichuxing.dfbasesdk.utils.CheckUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SafetyGod {

	/** Verification server the host app chose; used when a call names no host. */
	public static String customUrl;

	private static IClientAppFunction appFunction;

	private static IClientAppInfo appInfo;

	/** Camera permission explanation the host app chose; null until set. */
	public static String cameraPermissionInstructions;

	public static String getCameraPermissionInstructions() {
		return cameraPermissionInstructions;
	}

	public static void setAppFunction(@NonNull IClientAppFunction appFunction) {
		SafetyGod.appFunction = appFunction;
	}

	public static boolean hasAppInfo() {
		return appInfo != null;
	}

	public static String getClientAppInfo() {
		CheckUtils.a(hasAppInfo(), "clientAppInfo==null!!!");
		return appInfo.getAppInfo();
	}

	@Deprecated
	public static void init(Context context) {
		AppContextHolder.a(context);
		AnimatorUtils.a();
		FusionEngine.a("SafetyGodModule", SafetyGodModule.class);
	}

	public static class ParamBuilder {
		private Param param;

		public ParamBuilder() {
			param = new Param();
		}


	}

	public static class Param {
		String token;
		int bizCode;
		String keeperId;
		String cardArray;
		String cameraPermissionInstructions;
		boolean debug;
		String debugEnv;
		String host;

		public String getToken() {
			return token;
		}

		public int getBizCode() {
			return bizCode;
		}

		public String getKeeperId() {
			return keeperId;
		}

		/** Card names joined with commas, as the launch JSON's "cardArray". */
		public String getCardArray() {
			return cardArray;
		}

		public String getCameraPermissionInstructions() {
			return cameraPermissionInstructions;
		}

		public boolean isDebug() {
			return debug;
		}

		public String getDebugEnv() {
			return debugEnv;
		}

		public String getHost() {
			return host;
		}
	}

	public interface Callback {
		void onResult(SafetyGodResult result);
	}

	public static void sendString(String paramStr) {
		if(appFunction==null){
			return;
		}
		if (TextUtils.isEmpty(paramStr)) {
			return;
		}
		appFunction.dispatchString(paramStr);
	}

	public static void sendJson(String paramJson) {
		if(appFunction==null){
			return;
		}
		JSONObject param = null;
		try {
			if (!TextUtils.isEmpty(paramJson)) {
				param = new JSONObject(paramJson);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		appFunction.dispatchJson(param);
	}

}
