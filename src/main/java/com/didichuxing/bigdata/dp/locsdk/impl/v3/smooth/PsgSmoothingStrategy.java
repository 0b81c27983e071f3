/*
 * Turns each outgoing location into a smoothed one, using one strategy object per delivery scene.
 * createInstance reads a remote toggle and returns an instance only when the experiment allows it.
 * getSmoothingLoc maps the notify type to a scene, builds that scene's strategy on first use and
 * caches it in strategyMap. It then applies the strategy and records the source point in the
 * extend info when the result differs. App-state callbacks pass onBackground to every cached
 * strategy on the work thread, and onStop unregisters the listener, stops every strategy and
 * empties the cache.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.smooth;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.flp.protobuff.ExtendInfo;
import com.didi.mapbizinterface.common.AppStateMonitor;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.LocCenter;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.ThreadDispatcher;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PsgSmoothingStrategy implements AppStateMonitor.OnAppStateChangedListener {
    public static void log(String msg) {
        Utils.logForLcyDebugAndForceBamai("SStrategy " + msg);
    }

    @Nullable
    public static PsgSmoothingStrategy createInstance(Context context) {
        IToggle app = Apollo.getToggle("map_loc_puid_locsdk_android_smoothing_strategy_ab");
        if (app.allow()) {
            ApolloParams apolloParams = new ApolloParams();
            // strategy defaults to STRATEGY_NONE and ss_params to empty, and either default leads
            // to the pass-through strategy in getSmoothingLoc.
            apolloParams.strategy = app.getExperiment().getIntParam("strategy", STRATEGY_NONE);
            apolloParams.ss_params = app.getExperiment().getStringParam("ss_params", "");
            boolean interp = app.getExperiment().getIntParam("interpolation", 0) == 1;
            apolloParams.interpolation = interp;

            log("apollo:" + apolloParams);
            return new PsgSmoothingStrategy(context, apolloParams);
        }
        // Null when the toggle is off, so callers must handle having no smoother.
        return null;
    }

    public static class ApolloParams implements Serializable {
        public int strategy;
        public String ss_params;
        public boolean interpolation;

        @Override
        public String toString() {
            return "ApolloParams{" +
                    "strategy=" + strategy +
                    ", ss_params='" + ss_params + '\'' +
                    ", interpolation=" + interpolation +
                    '}';
        }
    }

    public static final int STRATEGY_NONE = 0;
    public static final int STRATEGY_ACCURACY = 1;

    public final ApolloParams apolloParams;

    public final Context context;

    /**
     * Cache keyed by scene name ("NORMAL", "NLPUNION", "FORJW_WGS84" or "NULL"); every access
     * locks the map itself, because the background task also walks it from the work thread.
     */
    public final HashMap<String, ISmoothingStrategy> strategyMap;

    /**
     * Last seen app state, seeded at construction so that a callback repeating the current state
     * is ignored.
     */
    public AppStateMonitor.AppState appState;

    public PsgSmoothingStrategy(@NonNull Context context, @NonNull ApolloParams params) {
        this.context = context;
        apolloParams = params;
        strategyMap = new HashMap<>();

        log("init, apollo:" + params);

        appState = AppStateMonitor.getInstance().getAppState();
        AppStateMonitor.getInstance().addOnAppStateChangedListener(this);
    }

    @NonNull
    public DIDILocation getSmoothingLoc(@NonNull DIDILocation newDL, @NonNull ExtendInfo.Builder extendBuilder, @NonNull LocCenter.NotifyType notifyType) {
        String scene;
        // Loop and direct normal deliveries share the "NORMAL" strategy, and both NLP union
        // variants share "NLPUNION"; any other type falls to "NULL", which still gets its own
        // strategy.
        switch (notifyType) {
            case NORMAL_LOOP:
            case NORMAL_DIRECT:
                scene = "NORMAL";
                break;
            case NLPUNION:
            case NLPUNION_WITH_REGULAR_LOOP:
                scene = "NLPUNION";
                break;
            case FORJW_WGS84:
                scene = "FORJW_WGS84";
                break;
            default:
                scene = "NULL";
                break;
        }

        ISmoothingStrategy impl;
        synchronized (strategyMap) {
            impl = strategyMap.get(scene);
        }
        if (impl == null) {
            try {
                // Only the accuracy strategy with non-empty ss_params is built. ss_params
                // "5,100,15,60" gives a clamp range of 5 to 100, saving at most every 15 s, and a
                // saved point that stays usable for 60 s. Fewer than four fields, a different
                // strategy value or an exception during construction all end in SSDefaultImpl.
                if (apolloParams.strategy == STRATEGY_ACCURACY && !TextUtils.isEmpty(apolloParams.ss_params)) {
                    String[] ss = apolloParams.ss_params.split(",");
                    if (ss.length > 3) {
                        // 定位场景基准精度
                        float benchmarkAcc = Utils.parseFloat(ss[0], 5);
                        // 识别为无效的限制
                        float maxIgnoredAcc = Utils.parseFloat(ss[1], 100);
                        // 自动保存间隔(秒)
                        long autoSaveSeconds = Utils.parseLong(ss[2], 15);
                        // 上一个定位点的有效时长(秒)
                        long effectiveTimeSeconds = Utils.parseLong(ss[3], 60);

                        impl = new SSAccuracyImpl(context, benchmarkAcc, maxIgnoredAcc, autoSaveSeconds, effectiveTimeSeconds, scene);
                    }
                }
            } catch (Exception e) {
                log("createImpl, e:" + e.getMessage());
            }

            if (impl == null) {
                impl = new SSDefaultImpl();
            }

            // The fallback is cached as well, so a failed construction is not retried for this
            // scene until onStop clears the map.
            synchronized (strategyMap) {
                strategyMap.put(scene, impl);
            }
        }

        Utils.logForLcyDebug("SStrategy getSmoothingLoc, newLoc:" + newDL + ", impl:" + impl.getScene());

        DIDILocation ret = impl.getSmoothingLoc(newDL);

        // The strategy number is always recorded, the source point only when smoothing returned a
        // different object. The test is by reference: SSAccuracyImpl returns the input object
        // itself when it does not blend.
        extendBuilder.smooth_strategy(apolloParams.strategy);
        if (ret != newDL) {
            extendBuilder.smooth_src_lon(newDL.getLongitude());
            extendBuilder.smooth_src_lat(newDL.getLatitude());
            extendBuilder.smooth_src_acc(newDL.getAccuracy());
        }
        return ret;
    }

    @Override
    public void onAppStateChanged(AppStateMonitor.AppState state) {
        // Only real transitions count; entering BACKGROUND posts a task that calls onBackground on
        // each cached strategy, which for SSAccuracyImpl saves its base point.
        if (appState != state) {
            appState = state;
            if (state == AppStateMonitor.AppState.BACKGROUND) {
                ThreadDispatcher.getWorkThread().post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (strategyMap) {
                            Set<Map.Entry<String, ISmoothingStrategy>> entrySet = strategyMap.entrySet();
                            for (Map.Entry<String, ISmoothingStrategy> entry : entrySet) {
                                entry.getValue().onBackground();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Unregisters first, then stops and drops every strategy under the map lock; a later
     * getSmoothingLoc would build fresh strategies, and these reload their saved points.
     */
    public void onStop() {
        log("onStop");
        AppStateMonitor.getInstance().removeOnAppStateChangedListener(this);

        synchronized (strategyMap) {
            Iterator<Map.Entry<String, ISmoothingStrategy>> iterator = strategyMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ISmoothingStrategy> entry = iterator.next();
                entry.getValue().onStop();
            }

            strategyMap.clear();
        }
    }
}
