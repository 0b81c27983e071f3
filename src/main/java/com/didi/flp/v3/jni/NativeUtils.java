/*
 * Bridges native code to Java services: it forwards log lines to LogHelper, sends Omega tracking
 * events, reads Apollo toggles, and hands fused locations from native code to a Java listener. The
 * only shared state is one static listener. setFuseLocNativeListener must run before
 * notifyFuseLocFromNative, or locations are dropped. ApolloToggleNative copies a toggle's allow
 * flag and experiment parameters into public fields so native code can read them.
 */
package com.didi.flp.v3.jni;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.EmptyExperiment;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.common.DLocation;
import com.didichuxing.bigdata.dp.locsdk.common.log.LogHelper;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * FlpNativeUtils
 */
@Keep
public class NativeUtils {

    /**
     * Holds a single listener, so a later registration replaces the earlier one, and setting null
     * stops delivery.
     */
    @Keep
    private static FuseLocListener4Native mFuseLocListener4Native;

    @Keep
    public static void logNative(String msg) {
        LogHelper.INSTANCE.logBamai(msg);
    }

    @Keep
    public static void forceLogNative(String msg) {
        LogHelper.INSTANCE.forceLogBamai(msg);
    }

    @Keep
    public static void omegaNative(String eventId, Map<String, Object> map) {
        // A null or empty event id sends nothing.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        Event event = new Event(eventId);
        // Attributes are attached only when the map is non-null and has entries, so a bare event
        // is still tracked.
        if (map != null && map.size() > 0) {
            event.putAllAttrs(map);
        }
        Omega.trackEvent(event);
    }

    @Keep
    public static ApolloToggleNative apolloNative(String nameSpace) {
        return new ApolloToggleNative(nameSpace);
    }

    @Keep
    public static void setFuseLocNativeListener(FuseLocListener4Native locListener) {
        mFuseLocListener4Native = locListener;
    }

    @Keep
    public static void notifyFuseLocFromNative(DLocation d) {
        // With no listener the location is dropped and left unmodified.
        if (mFuseLocListener4Native != null) {
            // Both timestamps are taken when the location reaches Java and overwrite whatever
            // native code set: a monotonic clock for elapsed time and wall-clock time for local
            // time.
            d.setElapsedRealtimeMs(SystemClock.elapsedRealtime());
            d.setLocalTime(System.currentTimeMillis());
            mFuseLocListener4Native.onFuseLocChanged(d);
        }
    }

    @Keep
    public interface FuseLocListener4Native {
        @Keep
        void onFuseLocChanged(DLocation d);
    }

    @Keep
    public static class ApolloToggleNative {
        @Keep
        public boolean allow;
        @Keep
        public Map<String, String> params;

        /**
         * params always starts as an empty map, so native readers never see null even when reading
         * fails.
         */
        public ApolloToggleNative(String namespace) {
            params = new HashMap();
            IToggle toggle = Apollo.getToggle(namespace);
            IExperiment experiment = toggle.getExperiment();
            allow = toggle.allow();
            // An empty experiment leaves params empty, but allow is already set from the toggle.
            if (experiment instanceof EmptyExperiment) {
                return;
            }
            boolean errorReport = false;
            boolean getExperimentException = false;
            StringBuilder sb = new StringBuilder();
            try {
                // getField only finds a public field, so a non-public one throws here and triggers
                // the getAllParam fallback below.
                Field mParamMap = experiment.getClass().getField("mParamMap");
                mParamMap.setAccessible(true);
                Object obj = mParamMap.get(experiment);
                if (obj instanceof Map) {
                    Map paramMap = (Map) obj;
                    Set keys = (paramMap == null) ? new HashSet<String>() : paramMap.entrySet();
                    Iterator iterator = keys.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        // Values become strings through String.valueOf, so a null value is stored
                        // as "null". A non-String key throws ClassCastException, which the catch
                        // turns into the fallback.
                        params.put((String) entry.getKey(), String.valueOf(entry.getValue()));
                    }
                } else {
                    sb.append("Experiment.mParamMap not instanceof Map; ");
                    getExperimentException = true;
                }
            } catch (Exception e) {
                // A null exception message is appended as "null;".
                sb.append(e.getMessage() + ";");
                getExperimentException = true;
            }

            // The fallback runs only after the field path fails, and entries copied before that
            // failure remain in params.
            if (getExperimentException) {
                try {
                    Method getAllParam = experiment.getClass().getMethod("getAllParam");
                    getAllParam.setAccessible(true);
                    Object obj = getAllParam.invoke(experiment);
                    if (obj instanceof Map) {
                        Map paramMap = (Map) obj;
                        Set keys = (paramMap == null) ? new HashSet<String>() : paramMap.entrySet();
                        Iterator iterator = keys.iterator();
                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            params.put((String) entry.getKey(), String.valueOf(entry.getValue()));
                        }

                    } else {
                        sb.append("Experiment.getAllParam() return object not instanceof Map; ");
                        errorReport = true;
                    }
                } catch (Exception e) {
                    sb.append(e.getMessage() + ";");
                    errorReport = true;
                }
            }

            // Reports only when both the field path and the getAllParam path failed, sending all
            // collected reasons in one event and one forced log line.
            if (errorReport) {
                Map<String, Object> hashMap = new HashMap();
                hashMap.put("reason", sb.toString());
                Omega.trackEvent("tech_locsdk_get_apollo_exception", hashMap);
                LogHelper.INSTANCE.forceLogBamai("[ERROR] : get apollo exception : " + sb.toString());
            }
        }
    }

}
