/*
 * Lets native code call back into Java for logging, analytics events, remote toggles, toasts,
 * local key-value storage and linkage data. The static @Keep entry points are what native calls:
 * each call* method fetches the lazily created singleton and forwards to whichever callback is
 * installed in the matching field, while the bleLoc* methods act directly without the singleton.
 * The constructor installs defaults through setDefaultCallbacks, and the setters replace any one
 * of the seven callbacks. For linkage requests, the default callback queries LinkageDataModel and
 * returns the JSON to native with setLinkageJsonDataInner, which calls
 * LocStrategyNativeUtils.setLinkageJsonData on the work thread.
 */
package com.didichuxing.bigdata.dp.locsdk.jni;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.AppContextHolder;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.ThreadDispatcher;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.crossroad.ILinkageDataModel;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.crossroad.LinkageDataModel;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.crossroad.LinkageResponse;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.homecompany.PoiStoreWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

@Keep
public class CppCallJavaBridge {

    /** @noinspection unused*/
    public static final int LOG_LEVEL_DEBUG = 0;

    /** @noinspection unused*/
    public static final int LOG_LEVEL_INFO = 1;

    /** @noinspection unused*/
    public static final int LOG_LEVEL_WARN = 3;

    /** @noinspection unused*/
    public static final int LOG_LEVEL_ERROR = 4;

    /**
     * Prefix for messages logged by the default callbacks installed in setDefaultCallbacks.
     */
    private static final String TAG = "JNIBridge-OUT ";

    /**
     * Prefix for messages from the static bleLoc* entry points, which keeps their logs apart from
     * the generic bridge logs.
     */
    private static final String BLELOC_TAG = "BLELoc-Bridge-OUT ";

    /**
     * Created on first use by getInstance under the class lock, and never reset afterwards.
     */
    private static CppCallJavaBridge instance = null;

    /**
     * Each callback field is filled by setDefaultCallbacks and can be replaced through its setter;
     * if a field is set to null, the matching call* method throws NullPointerException.
     */
    private OmegaCallback omegaCallback;
    private ApolloCallback apolloCallback;
    private LoggerCallback loggerCallback;
    private LinkageCallback linkageCallback;
    private ToastCallback toastCallback;
    private SaveToLocalCallback saveToLocalCallback;
    private LoadFromLocalCallback loadFromLocalCallback;

    private CppCallJavaBridge() {
        // Defaults are installed here so that every call* method has a target before any setter
        // has run.
        setDefaultCallbacks();
    }

    /**
     * The level argument is ignored; every message is force-logged.
     */
    @Keep
    public static void bleLocForceLogCallback(String msg, int level) {
        Utils.logForLcyDebugAndForceBamai(BLELOC_TAG + msg);
    }

    /**
     * The level argument is ignored; messages go only to the debug log.
     */
    @Keep
    public static void bleLocLogCallback(String msg, int level) {
        Utils.logForLcyDebug(BLELOC_TAG + msg);
    }

    @Keep
    public static void bleLocOmegaCallback(String key, Map<String, String> params) {
        // The message is logged before tracking, so the event shows in the log even if tracking
        // fails.
        Utils.logForLcyDebugAndForceBamai(BLELOC_TAG + "Omega called with key: " + key + ", params: " + params);
        try {
            // The String map is copied into an Object-valued map for trackEvent; a null params
            // makes putAll throw, and the catch below logs that instead of propagating it to
            // native.
            HashMap<String, Object> omegaParams = new HashMap<>();
            omegaParams.putAll(params);
            Omega.trackEvent(key, omegaParams);
        } catch (Exception e) {
            Utils.logForLcyDebugAndForceBamai(BLELOC_TAG + "Omega error: " + e.getMessage());
        }
    }

    @Keep
    public static void bleLocToastCallback(String message) {
        Utils.logForLcyDebugAndForceBamai(BLELOC_TAG + "toast called with message: " + message);
        // With no application context, the message is only logged and no toast is shown.
        Context context = AppContextHolder.getContext();
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            Utils.logForLcyDebugAndForceBamai(BLELOC_TAG + "toast but context is null: " + message);
        }
    }

    @Keep
    public static Map<String, String> callApolloCallback(String key) {
        // Whatever the installed ApolloCallback returns goes back to native unchanged.
        CppCallJavaBridge instance = getInstance();
        return instance.apolloCallback.onApolloCallback(key);
    }

    @Keep
    public static void callLinkageCallback(Map<String, String> params) {
        CppCallJavaBridge instance = getInstance();
        instance.linkageCallback.onLinkageCallback(params);
    }

    @Keep
    public static String callLoadFromLocalCallback(String key) {
        CppCallJavaBridge instance = getInstance();
        return instance.loadFromLocalCallback.onLoadFromLocalCallback(key);
    }

    @Keep
    public static void callLoggerCallback(int level, String msg) {
        CppCallJavaBridge instance = getInstance();
        instance.loggerCallback.onLoggerCallback(level, msg);
    }

    @Keep
    public static void callOmegaCallback(String key, Map<String, String> params) {
        CppCallJavaBridge instance = getInstance();
        instance.omegaCallback.onOmegaCallback(key, params);
    }

    @Keep
    public static boolean callSaveToLocalCallback(String key, String json) {
        CppCallJavaBridge instance = getInstance();
        return instance.saveToLocalCallback.onSaveToLocalCallback(key, json);
    }

    @Keep
    public static void callToastCallback(String message) {
        CppCallJavaBridge instance = getInstance();
        instance.toastCallback.onToastCallback(message);
    }

    /**
     * Synchronized, so concurrent first calls from different threads still create only one
     * instance.
     */
    public static synchronized CppCallJavaBridge getInstance() {
        if (instance == null)
            instance = new CppCallJavaBridge();
        return instance;
    }

    /**
     * Replaces the callback for all later callApolloCallback calls; the argument is not checked
     * for null.
     */
    public void setApolloCallback(ApolloCallback callback) {
        this.apolloCallback = callback;
    }

    /**
     * Public, so calling it again later resets all seven callbacks and discards any that were
     * installed through setters.
     */
    public void setDefaultCallbacks() {
        this.omegaCallback = new OmegaCallback() {
            @Override
            public void onOmegaCallback(String key, Map<String, String> params) {
                Utils.logForLcyDebugAndForceBamai(TAG + "OmegaCallback called with key: " + key + ", params: " + params);
                try {
                    HashMap<String, Object> omegaParams = new HashMap<>();
                    omegaParams.putAll(params);
                    Omega.trackEvent(key, omegaParams);
                } catch (Exception e) {
                    Utils.logForLcyDebugAndForceBamai(TAG + "onOmegaCallback error: " + e.getMessage());
                }
            }
        };
        // Only two keys are recognised. Each one reports allow "1" plus its experiment parameters,
        // with the given defaults filling in any that are missing, but only when the toggle exists
        // and is allowed. Example: an allowed "map_locsdk_loc_strategy_config" toggle without a
        // radius parameter yields radius "30". Any other key, or a denied toggle, yields just
        // {allow=0}. The key must be non-null because key.equals is called on it.
        this.apolloCallback = new ApolloCallback() {
            @Override
            public Map<String, String> onApolloCallback(String key) {
                Map<String, String> ret = new HashMap<>();
                // "allow" is set before the lookup so the returned map always contains it, even
                // when no toggle matches.
                ret.put("allow", "0");
                IToggle toggle = Apollo.getToggle(key);
                if (key.equals("map_locsdk_loc_strategy_config") && toggle != null && toggle.allow()) {
                    ret.put("allow", "1");
                    ret.put("radius", toggle.getExperiment().getStringParam("radius", "30"));
                    ret.put("max_num", toggle.getExperiment().getStringParam("max_num", "10"));
                    ret.put("link_expire_time", toggle.getExperiment().getStringParam("link_expire_time", "86400"));
                    ret.put("link_valid_dis", toggle.getExperiment().getStringParam("link_valid_dis", "50"));
                    ret.put("link_save_count", toggle.getExperiment().getStringParam("link_save_count", "10"));
                } else if (key.equals("map_loc_puid_follow_location_use_confidence") && toggle != null && toggle.allow()) {
                    ret.put("allow", "1");
                    ret.put("allow_loc_follow", toggle.getExperiment().getStringParam("allow_loc_follow", "1"));
                    ret.put("loc_score_his_cnt", toggle.getExperiment().getStringParam("loc_score_his_cnt", "20"));
                    ret.put("min_new_loc_score", toggle.getExperiment().getStringParam("min_new_loc_score", "0.6"));
                    ret.put("same_side_score_more", toggle.getExperiment().getStringParam("same_side_score_more", "0.19"));
                    ret.put("same_side_score_dist", toggle.getExperiment().getStringParam("same_side_score_dist", "1"));
                    ret.put("same_side_position_dist", toggle.getExperiment().getStringParam("same_side_position_dist", "30"));
                    ret.put("same_side_position_time", toggle.getExperiment().getStringParam("same_side_position_time", "3"));
                    ret.put("same_loc_sample_rate_ios", toggle.getExperiment().getStringParam("same_loc_sample_rate_ios", "0"));
                    ret.put("same_loc_sample_rate_android", toggle.getExperiment().getStringParam("same_loc_sample_rate_android", "0"));
                }
                Utils.logForLcyDebugAndForceBamai(TAG + "ApolloCallback called with key: " + key + ", ret:" + ret);
                return ret;
            }
        };
        this.loggerCallback = new LoggerCallback() {
            @Override
            public void onLoggerCallback(int level, String message) {
                // Level 0 goes only to the debug log with the IN-D prefix; any other level is
                // force-logged.
                if (level == LOG_LEVEL_DEBUG) {
                    Utils.logForLcyDebug("JNIBridge-IN-D " + message);
                } else {
                    Utils.logForLcyDebugAndForceBamai("JNIBridge-IN " + message);
                }
            }
        };
        // Example params {lat="39.9", lng="116.3", radius="30", max_num="10"} request up to 10
        // linkage entries within radius 30 around that point. A cached response is pushed to
        // native at once, and a later onSuccess pushes its data as well. When native receives
        // data, it gets the same params map, so it can pair the reply with its request.
        this.linkageCallback = new LinkageCallback() {
            @Override
            public void onLinkageCallback(final Map<String, String> params) {
                Utils.logForLcyDebugAndForceBamai(TAG + "LinkageCallback called with params: " + params);
                ILinkageDataModel lm = LinkageDataModel.getInstance();
                // LinkageDataModel is set up lazily with the application context; if no context is
                // available yet, the request is dropped and logged.
                if (!lm.isInit()) {
                    Context context = AppContextHolder.getContext();
                    if (context == null) {
                        Utils.logForLcyDebugAndForceBamai(TAG + "LinkageCallback but context is null");
                        return;
                    }
                    LinkageDataModel.getInstance().init(context);
                }
                try {
                    // A missing key fails at requireNonNull and a malformed number fails at
                    // parsing; both are caught below, and then nothing is requested.
                    double lat = Double.parseDouble(Objects.requireNonNull(params.get("lat")));
                    double lng = Double.parseDouble(Objects.requireNonNull(params.get("lng")));
                    int radius = Integer.parseInt(Objects.requireNonNull(params.get("radius")));
                    int maxNum = Integer.parseInt(Objects.requireNonNull(params.get("max_num")));
                    // The anonymous callback captures the final params so that a later success is
                    // routed back with the original request parameters.
                    ILinkageDataModel.LinkageDataCallback linkageDataCallback = new ILinkageDataModel.LinkageDataCallback() {
                        @Override
                        public void onError(String msg) {
                            Utils.logForLcyDebugAndForceBamai(TAG + "LinkageCallback onError: " + msg + ", params:" + params);
                        }

                        @Override
                        public void onSuccess(@NonNull LinkageDataModel.LinkKey linkKey, @NonNull LinkageResponse response) {
                            Utils.logForLcyDebugAndForceBamai(TAG + "LinkageCallback onSuccess, params:" + params);
                            setLinkageJsonDataInner(params, response.jsonData);
                        }
                    };
                    // A non-null return is cached data that is usable right away, so it is
                    // forwarded without waiting for the callback.
                    LinkageResponse cacheResponse = lm.requestLinkageData(lat, lng, radius, maxNum, linkageDataCallback);
                    if (cacheResponse != null) {
                        setLinkageJsonDataInner(params, cacheResponse.jsonData);
                    }
                } catch (Exception e) {
                    Utils.logForLcyDebugAndForceBamai(TAG + "LinkageCallback error: " + e.getMessage());
                }
            }
        };
        this.toastCallback = new ToastCallback() {
            @Override
            public void onToastCallback(String message) {
                Utils.logForLcyDebugAndForceBamai(TAG + "ToastCallback called with message: " + message);
                // As in bleLocToastCallback, a missing context means the message is only logged.
                Context context = AppContextHolder.getContext();
                if (context != null) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                } else {
                    Utils.logForLcyDebugAndForceBamai(TAG + "ToastCallback but context is null");
                }
            }
        };
        this.saveToLocalCallback = new SaveToLocalCallback() {
            @Override
            public boolean onSaveToLocalCallback(String key, String json) {
                Utils.logForLcyDebugAndForceBamai(TAG + "SaveToLocalCallback called with key: " + key + ", value: " + json);
                // Returns true only when a context exists and putAndSave completes without
                // throwing; a missing context or an exception yields false.
                try {
                    Context context = AppContextHolder.getContext();
                    if (context != null) {
                        PoiStoreWrapper.getInstance(context).putAndSave(key, json);
                        return true;
                    } else {
                        Utils.logForLcyDebugAndForceBamai(TAG + "onSaveToLocalCallback but context is null");
                    }
                } catch (Exception e) {
                    Utils.logForLcyDebugAndForceBamai(TAG + "SaveToLocalCallback error: " + e.getMessage());
                }
                return false;
            }
        };
        this.loadFromLocalCallback = new LoadFromLocalCallback() {
            @Override
            public String onLoadFromLocalCallback(String key) {
                Utils.logForLcyDebugAndForceBamai(TAG + "LoadFromLocalCallback called with key: " + key);
                // Returns "" for an absent key, for a missing context and for an exception, so the
                // caller cannot tell a missing value from a failure.
                try {
                    Context context = AppContextHolder.getContext();
                    if (context != null) {
                        return PoiStoreWrapper
                                .getInstance(context)
                                .getString(key, "");
                    } else {
                        Utils.logForLcyDebugAndForceBamai(TAG + "onLoadFromLocalCallback but context is null");
                    }
                } catch (Exception e) {
                    Utils.logForLcyDebugAndForceBamai(TAG + "LoadFromLocalCallback error: " + e.getMessage());
                }
                return "";
            }
        };
    }

    public void setLinkageCallback(LinkageCallback callback) {
        this.linkageCallback = callback;
    }

    /**
     * The native call is posted to ThreadDispatcher's work thread rather than made on the caller's
     * thread, whichever thread delivered the linkage data.
     */
    public void setLinkageJsonDataInner(final Map<String, String> paramsIn, final String json) {
        ThreadDispatcher.getWorkThread().post(new Runnable() {
            @Override
            public void run() {
                LocStrategyNativeUtils.setLinkageJsonData(paramsIn, json);
            }
        });
    }

    public void setLoadFromLocalCallback(LoadFromLocalCallback callback) {
        this.loadFromLocalCallback = callback;
    }

    public void setLoggerCallback(LoggerCallback callback) {
        this.loggerCallback = callback;
    }

    public void setOmegaCallback(OmegaCallback callback) {
        this.omegaCallback = callback;
    }

    public void setSaveToLocalCallback(SaveToLocalCallback callback) {
        this.saveToLocalCallback = callback;
    }

    public void setToastCallback(ToastCallback callback) {
        this.toastCallback = callback;
    }

    /**
     * Each interface is implemented by a default in setDefaultCallbacks and called only through
     * the matching static call* method; return values pass back to native unchanged.
     */
    public interface ApolloCallback {
        Map<String, String> onApolloCallback(String key);
    }

    public interface LinkageCallback {
        void onLinkageCallback(Map<String, String> params);
    }

    public interface LoadFromLocalCallback {
        String onLoadFromLocalCallback(String key);
    }

    public interface LoggerCallback {
        void onLoggerCallback(int level, String msg);
    }

    public interface OmegaCallback {
        void onOmegaCallback(String key, Map<String, String> params);
    }

    public interface SaveToLocalCallback {
        boolean onSaveToLocalCallback(String key, String json);
    }

    public interface ToastCallback {
        void onToastCallback(String message);
    }
}
