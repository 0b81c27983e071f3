/*
 * Base for traffic-data tasks that holds the state shared by every implementation: the navigation
 * manager and model, the data callback, the current route id, a main-thread handler and the
 * polling settings. Subclasses supply how the task starts and stops.
 */
package com.didi.hawiinav.outer.navigation;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public abstract class AbstractTraffic implements ITraffic {

    @NonNull
    public INavigationManager naviManager;
    @NonNull
    public INaviContract.IModel naviModel;
    /**
     * Stays null until setOnTrafficDataCallback is called.
     */
    public ITraffic.OnTrafficDataCallback onTrafficDataCallback;
    public String routeId;
    /**
     * Bound to the main looper, so any work posted through it runs on the UI thread.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Default polling interval of 60000, used until a subclass overrides it.
     */
    public long trafficIntervalTime = 60000;
    /**
     * Polling is enabled by default.
     */
    public boolean isPolling = true;
    public boolean isNeedTraffic;

    @Override
    public void setNeedTraffic(boolean enable) {
        isNeedTraffic = enable;
    }

    @Override
    public void setOnTrafficDataCallback(@NonNull ITraffic.OnTrafficDataCallback onTrafficDataCallback) {
        this.onTrafficDataCallback = onTrafficDataCallback;
    }

    @Override
    public void setRouteId(String id) {
        this.routeId = id;
    }

    @Override
    public abstract void startTrafficDataTask(boolean immediate);

    @Override
    public abstract void startTrafficDataTask(boolean immediate, boolean polling, long delay, long interval);

    @Override
    public abstract void stopTrafficDataTask();
}
