/*
 * Emits the SDK's own lifecycle events for init, load, local install, remote install and relaunch.
 * Each method fills a HashMap using the KEY_ constants. It then sends the same map first to the
 * appId's registered EventTracker, if any, and then to Omega.trackEvent. Event names are built
 * from EVENT_NAME_PREFIX, so they share the tech_mait_sdk naming used in MaitTraceUtil.
 */
package com.didi.mait.sdk.track;

import android.text.TextUtils;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

public class TraceUtil {

    /**
     * Every event name below is this prefix plus a suffix; for example, EVENT_NAME_LOAD is
     * tech_mait_sdk_load.
     */
    public static final String EVENT_NAME_PREFIX = "tech_mait_sdk";
    /**
     * 初始化打点
     */
    public static final String EVENT_NAME_INIT = EVENT_NAME_PREFIX + "_init";
    /**
     * 加载bundle打点
     */
    public static final String EVENT_NAME_LOAD = EVENT_NAME_PREFIX + "_load";
    /**
     * 远程更新打点
     */
    public static final String EVENT_NAME_REMOTE_INSTALL = EVENT_NAME_PREFIX + "_remote_install";
    /**
     * 本地更新打点
     */
    public static final String EVENT_NAME_LOCAL_INSTALL = EVENT_NAME_PREFIX + "_local_install";
    /**
     * 重启打点
     */
    public static final String EVENT_NAME_RELAUNCH = EVENT_NAME_PREFIX + "_relaunch";
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_IS_LAST_APP_CRASH = "is_last_app_crash";
    public static final String KEY_ASSETS_DIR = "assets_dir";
    public static final String KEY_ERROR_CODE = "error_code";
    public static final String KEY_OLD_CONFIG = "old_config";
    public static final String KEY_CUR_CONFIG = "cur_config";
    public static final String KEY_TIME_COST = "time_cost";
    public static final String KEY_URL = "url";
    public static final String KEY_IS_SUCCEED = "is_succeed";
    public static final String KEY_ENV = "env";
    public static final String KEY_IS_MANDATORY = "is_mandatory";

    /**
     * There is no early return on a null appId, but the EventTracker lookup on a ConcurrentHashMap
     * throws on a null key.
     */
    public static void traceInit(String appId, String appVersion, boolean isLastAppCrash) {
        HashMap<String, Object> param = new HashMap<>();
        param.put(KEY_APP_ID, appId);
        param.put(KEY_APP_VERSION, appVersion);
        param.put(KEY_IS_LAST_APP_CRASH, isLastAppCrash);
        // The same mutable map goes to the registered tracker first and then to Omega, so a
        // tracker that modifies it changes what Omega receives.
        EventTracker.trackEvent(appId, EVENT_NAME_INIT, param);
        Omega.trackEvent(EVENT_NAME_INIT, param);
    }

    public static void traceLoad(String appId, String url, boolean isLastAppCrash, boolean isSucceed, long timeCost) {
        // A load with no URL is not reported at all, whether it succeeded or failed.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put(KEY_APP_ID, appId);
        param.put(KEY_URL, url);
        param.put(KEY_IS_LAST_APP_CRASH, isLastAppCrash);
        param.put(KEY_IS_SUCCEED, isSucceed);
        param.put(KEY_TIME_COST, timeCost);
        EventTracker.trackEvent(appId, EVENT_NAME_LOAD, param);
        Omega.trackEvent(EVENT_NAME_LOAD, param);
    }

    public static void traceLocalInstall(String appId, String assetsDir, boolean isLastAppCrash, BundleConfig oldConfig, BundleConfig curConfig, int errorCode, long timeCost) {
        HashMap<String, Object> param = new HashMap<>();
        param.put(KEY_APP_ID, appId);
        param.put(KEY_ASSETS_DIR, assetsDir);
        param.put(KEY_IS_LAST_APP_CRASH, isLastAppCrash);
        param.put(KEY_ERROR_CODE, errorCode);
        // String.valueOf turns a null config into "null", so a missing config still appears as a
        // value instead of as an absent key.
        param.put(KEY_OLD_CONFIG, String.valueOf(oldConfig));
        // When there is no new config, cur_config repeats the old one; for example, with curConfig
        // null, both keys hold oldConfig's string.
        param.put(KEY_CUR_CONFIG, String.valueOf(curConfig == null ? oldConfig : curConfig));
        param.put(KEY_TIME_COST, timeCost);
        EventTracker.trackEvent(appId, EVENT_NAME_LOCAL_INSTALL, param);
        Omega.trackEvent(EVENT_NAME_LOCAL_INSTALL, param);
    }

    public static void traceRemoteInstall(String appId, String appVersion, BundleConfig oldConfig, BundleConfig curConfig, @Mait.Env int env, int errorCode, long timeCost) {
        HashMap<String, Object> param = new HashMap<>();
        param.put(KEY_APP_ID, appId);
        param.put(KEY_APP_VERSION, appVersion);
        param.put(KEY_ENV, env);
        param.put(KEY_ERROR_CODE, errorCode);
        param.put(KEY_OLD_CONFIG, String.valueOf(oldConfig));
        param.put(KEY_CUR_CONFIG, String.valueOf(curConfig == null ? oldConfig : curConfig));
        // is_mandatory defaults to false when there is no new config, so the value is always a
        // boolean.
        param.put(KEY_IS_MANDATORY, curConfig == null ? false : curConfig.isMandatory);
        param.put(KEY_TIME_COST, timeCost);
        EventTracker.trackEvent(appId, EVENT_NAME_REMOTE_INSTALL, param);
        Omega.trackEvent(EVENT_NAME_REMOTE_INSTALL, param);
    }

    public static void traceRelaunch(String appId) {
        HashMap<String, Object> param = new HashMap<>();
        param.put(KEY_APP_ID, appId);
        EventTracker.trackEvent(appId, EVENT_NAME_RELAUNCH, param);
        Omega.trackEvent(EVENT_NAME_RELAUNCH, param);
    }

}
