/*
 * Debug implementation of the route model. Route search and route selection each start a new
 * background thread, sleep, then answer through their callbacks with fixed data, so callbacks run
 * on that worker thread. The selected-route cache is stored as JSON in a private SharedPreferences
 * file. init must be called first, because every cache method does nothing while context is null.
 * cancel is empty, so a started thread always runs to the end.
 */
package com.didi.sdk.psgroutechooser.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.psgroutechooser.ChooseRouteParams;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.PsgMultiRouteResponse;
import com.didi.sdk.psgroutechooser.bean.route.PsgSelectedRouteInfo;
import com.didi.sdk.psgroutechooser.callbacks.SearchMultiRouteCallback;
import com.didi.sdk.psgroutechooser.callbacks.SelectRouteCallback;
import com.didi.sdk.psgroutechooser.utils.DebugDataUtil;
import com.didi.sdk.psgroutechooser.utils.RCTraceLog;
import com.google.gson.Gson;

import helper.LayoutInflaterHelper;

public class NativeDebugModel implements IModel {
    /**
     * Static, so the number of select calls is shared by every instance and decides whether a
     * simulated selection succeeds.
     */
    public static int selectCount;
    public Context context;

    @Override
    public void init(Context context) {
        // Keeps only the application context, which the SharedPreferences lookups below use.
        this.context = context.getApplicationContext();
    }

    @Override
    public void getPsgMultiRoute(final boolean selectLastRoute, final boolean needFillStartEndPoi,
                                 final ChooseRouteParams params,
                                 final boolean secondPriceEntrance, final boolean petRideExpand,
                                 final SearchMultiRouteCallback searchRouteCallback) {
        new Thread() {
            @Override
            public void run() {
                searchRouteCallback.onSearchStart();
                try {
                    // An interrupt only shortens the wait; the fixed result is still delivered.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    // Ignored
                }
                // Only the two flags are passed on to build the debug response; the other
                // parameters are not used.
                searchRouteCallback.onSearchSuccess(
                        DebugDataUtil.getDebugData(secondPriceEntrance, petRideExpand));
            }
        }.start();
    }

    @Override
    public void selectRoute(final ChooseRouteParams params, final boolean needBindPax,
                            final String oid, final MRoute route, final long estimateId, final String estimateTraceId,
                            final SelectRouteCallback selectRouteCallback) {
        // Incremented on the caller's thread before the worker starts. With one call at a time,
        // the first call makes it 1 and succeeds, the second makes it 2 and fails, and so on.
        selectCount++;
        // 模拟选路成功与失败交替出现
        new Thread() {
            @Override
            public void run() {
                if (selectRouteCallback != null) {
                    selectRouteCallback.onStart();
                }
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    // Ignored
                }
                // Checked again after the sleep; with a null callback the thread only waits and
                // exits.
                if (selectRouteCallback == null) {
                    return;
                }
                if (selectCount % 2 == 0) {
                    //模拟失败，重新选路
                    selectRouteCallback.onSelectFail(30042, oid, 0L);
                } else {
                    // needBindPax chooses the stage value passed to onSelectSuccess: 4 when true,
                    // 3 otherwise.
                    int orderStage = needBindPax ? 4 : 3;
                    selectRouteCallback.onSelectSuccess(route, oid, orderStage);
                }
            }
        }.start();
    }

    @Override
    public void cancel() {

    }

    @Override
    public void saveSelectedRouteCache(String loniLat, PsgMultiRouteResponse routeResponse, final long selectedEstimateId, final String selectedRouteName) {
        // A null response, an empty key or route name, or a missing init leaves the stored cache
        // unchanged.
        if (routeResponse == null || TextUtils.isEmpty(loniLat) || TextUtils.isEmpty(selectedRouteName) || context == null) {
            RCTraceLog.i("--RouteChooserModel-saveSelectedRouteCache()-1- was called, param is null --");
            return;
        }
        // Overwrites selectedRouteInfo on the caller's own response object before serializing, so
        // the stored JSON carries the chosen estimate id and route name.
        routeResponse.selectedRouteInfo = new PsgSelectedRouteInfo(selectedEstimateId, selectedRouteName);
        final Gson gson = new Gson();
        String routeResJson = gson.toJson(routeResponse);
        final SharedPreferences sharedPreferences = SystemUtils.getSharedPreferences(context,
                "route_chooser_selected_route_cache", 0);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // One entry per coordinate string. Saving again for the same key replaces the earlier
        // JSON, and apply writes it asynchronously.
        editor.putString(loniLat, routeResJson);
        editor.apply();
        RCTraceLog.i("--RouteChooserModel-saveSelectedRouteCache()-2-was called,selected routeId=" + selectedEstimateId + " | routeLabel=" + selectedRouteName);
    }


    @Override
    public void clearSelectedRouteCache() {
        if (context != null) {
            final SharedPreferences sharedPreferences = SystemUtils.getSharedPreferences(context,
                    "route_chooser_selected_route_cache", 0);
            sharedPreferences.edit().clear().apply();
        }
    }

    @Override
    public void checkSelectedRouteCache(String lonlat, PsgSelectedRouteInfo currentSelectedRouteInfoFromResponse) {
        if (currentSelectedRouteInfoFromResponse == null || context == null || TextUtils.isEmpty(lonlat)) {
            RCTraceLog.i("--RouteChooserModel-checkSelectedRouteCache()-1- was called, param is null --");
            return;
        }
        final SharedPreferences sharedPreferences = SystemUtils.getSharedPreferences(context.getApplicationContext(),
                "route_chooser_selected_route_cache", 0);
        // When nothing is stored for this key, the empty default skips all checks and nothing is
        // cleared.
        String oldSelectedRouteResponse = sharedPreferences.getString(lonlat, "");
        if (!TextUtils.isEmpty(oldSelectedRouteResponse)) {
            PsgMultiRouteResponse response = LayoutInflaterHelper.fromJson(PsgMultiRouteResponse.class, oldSelectedRouteResponse);
            if (response != null) {
                if (response.selectedRouteInfo != null) {
                    // Only a differing selected route id causes a reset. A null parse result or a
                    // stored response without selectedRouteInfo is left alone. For example, stored
                    // id 7 with current id 9 clears the cache, while 9 with 9 keeps it.
                    if (response.selectedRouteInfo.selectedRouteId != currentSelectedRouteInfoFromResponse.selectedRouteId) {
                        // Clears the whole file, including entries saved for other coordinates.
                        sharedPreferences.edit().clear().apply();
                        RCTraceLog.i("--RouteChooserModel-checkSelectedRouteCache()-2-clear native cache --");
                    }
                }
            }
        }
    }

}
