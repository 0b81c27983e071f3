/*
 * Declares a traffic-data task: setters take a callback, a String id and a need flag, two
 * overloads start it and one stops it.
 */
package com.didi.hawiinav.outer.navigation;

import androidx.annotation.NonNull;

import com.didi.navi.outer.json.NavigationData;

public interface ITraffic {

    interface OnTrafficDataCallback {

        void onTrafficData(NavigationData naviData);

        boolean onRequestTraffic(long id, byte[] dynaData);

        void onTimeOut();
    }

    void setOnTrafficDataCallback(@NonNull OnTrafficDataCallback callback);

    void setRouteId(String id);

    void setNeedTraffic(boolean need);



    void startTrafficDataTask(boolean needDR);

    /**
     * Adds isManual plus long retryDelay and timeout values to the shorter form.
     */
    void startTrafficDataTask(boolean needDR, boolean isManual, long retryDelay, long timeout);

    void stopTrafficDataTask();
}
