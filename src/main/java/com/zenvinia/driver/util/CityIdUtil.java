/*
 * Keeps three city and location strings in the key-value storage "city_id_config" by calling the
 * "dGeoReverse" path. Building the instance registers an activity lifecycle listener on the
 * application once. Each time an activity resumes, shouldRefreshCityId compares the time since the
 * last successful update with an interval; if the update is due, requestCityId sends a GET on a
 * scheduler thread. handleResponse stores the fields and stamps lastUpdateTime, the state shared
 * between the refresh check and the response path.
 */
package com.zenvinia.driver.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.KVStorageService;
import com.didi.sdk.business.api.KVStorageServiceProvider;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetParam;
import com.didi.sdk.foundation.net.NetRequestCallback;
import com.didi.sdk.foundation.net.NetRequestManager;
import com.didi.sdk.foundation.net.core.NetRequestType;
import com.didi.sdk.tools.utils.Schedulers;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class CityIdUtil {

     /**
      * Starts at 0, so on the first resume the time since the last update equals the current time,
      * and a request is sent.
      */
     private long lastUpdateTime = 0L;
     private boolean initialized = false;
     /**
      * Initialized with the field, before the constructor body registers the listener.
      */
     private final KVStorageServiceProvider.Storage cityStorage = KVStorageService.getInstance().getStorage("city_id_config");

    private CityIdUtil() {
        initOnce();
    }

    /**
     * Synchronized on the instance, and the flag stops a second call on the same instance from
     * adding another listener.
     */
    synchronized private void initOnce() {
        if (initialized) return;
        registerLifecycleCallbacks(ContextProviderService.getInstance().getApplication());
        initialized = true;
    }



    private void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resuming any activity of the app triggers the check, so moving between screens
                // re-evaluates the interval each time.
                if (shouldRefreshCityId()) {
                    requestCityId();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }


    private void requestCityId() {
        // The request is built and sent from a runnable handed to Schedulers.executeRunnable, not directly in
        // the lifecycle callback.
        Schedulers.executeRunnable(new Runnable() {
            @Override
            public void run() {
                NetParam param = new NetParam.Builder()
                        .setPath("dGeoReverse")
                        .setRequestType(NetRequestType.GET)
                        .build();
                NetRequestManager.getInstance().request(param, new NetRequestCallback<NGeoReverseResponse>() {
                    @Override
                    public void onSuccess(String url, NGeoReverseResponse response) {
                        handleResponse(url, response);
                    }

                    @Override
                    public void onError(String url, BaseNetResponse error) {
                        // 请求失败,不处理
                    }
                });
            }
        });
    }


    private void handleResponse(String url, NGeoReverseResponse response) {
        // A null response or a nonzero errno leaves both storage and lastUpdateTime unchanged, so
        // the next resume asks again.
        if (response != null && response.errno == 0) {
            String newCityId = response.cityId;
            String locationCityId = response.locationCityId;
            String location_country = response.locationCountry;

            // The JSON key "area" is stored under "new_city_id"; the other two keys keep the names
            // they have in the response.
            cityStorage.putString("new_city_id", newCityId);
            cityStorage.putString("location_cityid", locationCityId);
            cityStorage.putString("location_country", location_country);
            // Restarts the interval only after a successful response has been stored.
            lastUpdateTime = TimeUtil.currentTimeSeconds();
        }
    }


    private class NGeoReverseResponse extends BaseNetResponse implements Serializable {
        @SerializedName("area")
        public String cityId;

        @SerializedName("location_cityid")
        public String locationCityId;

        @SerializedName("location_country")
        public String locationCountry;
    }

    private boolean shouldRefreshCityId() {
        long now = TimeUtil.currentTimeSeconds();
        // Default of 20 minutes, used whenever the toggle does not allow the experiment.
        long intervalMinutes = 20;
        IToggle toggle = Apollo.getToggle("kfdriver_update_city_id_config");
        if (toggle.allow()) {
            // When the toggle allows it, the experiment's "time_interval" parameter overrides the
            // default, which falls back to 20 if the parameter is absent.
            intervalMinutes = toggle.getExperiment().getParam("time_interval", 20L);
        }
        // For example, 20 minutes gives 1200; a delta of 1199 returns false, and 1200 or more
        // returns true.
        long intervalInSeconds = intervalMinutes * 60L;
        long delta = now - lastUpdateTime;
        return delta >= intervalInSeconds;
    }

}
