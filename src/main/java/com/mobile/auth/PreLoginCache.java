/*
 * Static checks run around an auth request. One validates a stored pre-login cache against the
 * current device, operator and SIM. The others decide whether the device and network allow the
 * request, and report a failure to the token listener when they do not. checkEnvironment runs
 * checkSecurity first, then the SIM and mobile-data checks, and every reported failure goes
 * through reportFailure.
 */
package com.mobile.auth;

import android.content.Context;
import android.os.Debug;
import android.os.Looper;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.AuthTraceRecord;

import java.util.HashMap;

public class PreLoginCache {
    // Returns null when the cached data no longer matches the device, operator or SIM
    public static HashMap<String, Object> getValidPreLoginCache(Context context, String confId) {
        // A null cache is returned as is. Each of the three keys is compared only when present, so
        // an entry without preLoginIMSI skips the IMSI check.
        HashMap<String, Object> cache = ConfigStore.getPlData(context, confId);
        if (cache != null) {
            if (cache.containsKey("preLoginValidData") && !DeviceIdProvider.getValidData().equals((String) cache.get("preLoginValidData"))) {
                return null;
            }

            if (cache.containsKey("preLoginVendor") && OperatorUtils.getVendor(context) != (Integer) cache.get("preLoginVendor")) {
                return null;
            }

            if (cache.containsKey("preLoginIMSI") && !DeviceInfoUtils.getImsi(context).equals((String) cache.get("preLoginIMSI"))) {
                return null;
            }
        }

        return cache;
    }

    /**
     * Builds the error result with DeviceIdProvider and delivers it through
     * ExceptionUtils.runSafely; a null listener gets no call.
     */
    private static void reportFailure(final String errCode, final String errMsg, final TokenResultListener ls) {
        ExceptionUtils.runSafely(new ExceptionUtils.FailureTask(ls) {
            @Override
            protected final void execute() {
                if (ls != null) {
                    ls.onTokenFailed(DeviceIdProvider.buildErrorResult(errCode, errMsg));
                }

            }
        });
    }

    /**
     * Returns false only when security checks pass, a SIM is present and mobile data is on. True
     * means either no listener was given, so nothing is checked, or a failure was reported: -10005
     * without a SIM, -10006 with mobile data off.
     */
    public static boolean checkEnvironment(Context context, TokenResultListener listener) {
        if (listener == null) {
            return true;
        } else if (checkSecurity(context, listener)) {
            return true;
        } else {
            String code;
            String msg;
            if (!OperatorUtils.hasSimCard(context)) {
                code = "-10005";
                msg = "SIM卡无法检测";
            } else {
                if (OperatorUtils.isMobileDataEnabled(context)) {
                    return false;
                }

                code = "-10006";
                msg = "移动网络未开启";
            }

            reportFailure(code, msg, listener);
            return true;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first hit: hook, root, emulator, proxy,
     * debugger. Each hit records a failed trace, and all hits share code -10003.
     */
    private static boolean checkSecurity(Context context, TokenResultListener listener) {
        String msg = null;
        String code = "-10003";
        AuthTraceRecord r = new AuthTraceRecord();
        r.setAction("anti.hook");
        r.setStartTime(TimeUtils2.nowFormatted());
        r.setEndTime(TimeUtils2.nowFormatted());
        // Start and end are set back to back, so this value is mostly the milliseconds lost to
        // second-precision formatting, roughly 0 to 999.
        r.setWholeMS("" + (System.currentTimeMillis() - TimeUtils2.parseDateTime(r.getStartTime())));
        r.setSuccess(false);
        if (HookDetector.isHooked(context)) {
            msg = "手机终端不安全:the phone is hooked, please use safe phone!";
            r.setFailRet("the app is hooked");
            AuthRequestManager.getInstance(context).recordTrack(r);
        } else if (RootDetector.isRooted()) {
            msg = "手机终端不安全:the phone is root, please use safe phone!";
            r.setFailRet("the app is root");
            AuthRequestManager.getInstance(context).recordTrack(r);
        } else if (Thread.currentThread() == Looper.getMainLooper().getThread() && EmulatorDetector.isEmulator(context)) {
            msg = "手机终端不安全:Emulator is detected, please use real phone!";
            r.setFailRet("Emulator is detected");
            AuthRequestManager.getInstance(context).recordTrack(r);
        } else if (ProxyDetector.isProxyEnabled(context)) {
            msg = "手机终端不安全:the phone is proxy, please do not proxy!";
            r.setFailRet("the phone is proxy");
            AuthRequestManager.getInstance(context).recordTrack(r);
        } else if (Debug.isDebuggerConnected() && !LogUtils2.isDebugEnabled()) {
            msg = "手机终端不安全:the app is debuggerConnected, please do not debug!";
            r.setFailRet("the app is debuggerConnected,");
            AuthRequestManager.getInstance(context).recordTrack(r);
        }

        if (!TextUtils.isEmpty(msg)) {
            reportFailure(code, msg, listener);
            return true;
        } else {
            return false;
        }
    }
}
