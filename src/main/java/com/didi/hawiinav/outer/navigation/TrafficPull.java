/*
 * Fetches traffic data for the current route on a timer, pulling it from the model in a background
 * task and passing the result to onTrafficDataCallback. pollRunnable is posted to uiHandler. It
 * cancels the previous request and copies the route id, matched points and MJO flag into a new
 * TrafficReqTask, then runs that task. It reposts itself every trafficIntervalTime only while
 * isPolling is set. The task holds its owner weakly, calls searchTrafficData in doInBackground and
 * reports in onPostExecute. currentReqTask is shared by the runnable and stopTrafficDataTask, so
 * either one can cancel the request in flight.
 */
package com.didi.hawiinav.outer.navigation;

import android.os.AsyncTask;

import com.didi.hawaii.task.MapTask;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.navi.outer.json.NavigationData;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class TrafficPull extends AbstractTraffic {

    /**
     * Latest request started by pollRunnable, kept so that the next poll or a stop can cancel it
     * before another one starts.
     */
    public TrafficReqTask currentReqTask = null;

    public TrafficPull(INavigationManager naviManager, INaviContract.IModel naviModel) {
        this.naviManager = naviManager;
        this.naviModel = naviModel;
        // Default poll period of 60 000 ms, one minute; the four-argument start replaces it with
        // fixedRate.
        trafficIntervalTime = 60 * 1000;
    }

    public static class TrafficReqTask extends MapTask {
        /**
         * Held weakly so a queued or running request does not keep the owner alive; each use
         * checks get() for null.
         */
        public WeakReference<TrafficPull> ownerRef;
        public String routeId = "";
        public HashMap<Long, NavAttachedPoint> matchedPoints;
        public boolean hasMjoEvent = false;

        @Override
        public final Object doInBackground(Object... params) {
            NavigationData navigationData = null;
            if (!isCancelled()) {
                // A route id of "0" counts as no route, so no search is made and the task returns
                // null.
                if (routeId != null && !routeId.equals("0")){
                    TrafficPull self = ownerRef.get();
                    if (self != null) {
                        navigationData = self.naviModel.searchTrafficData(
                                routeId, self.isNeedTraffic, matchedPoints,hasMjoEvent);
                    }
                }
            }

            return navigationData;
        }

        @Override
        public final void onPostExecute(Object result) {
            NavigationData navigationData = (NavigationData) result;
            super.onPostExecute(navigationData);

            TrafficPull self = ownerRef.get();
            if (self != null) {
                // Cancellation and an empty result both reach the listener as null, so it is told
                // about every finished request that still has an owner.
                if (isCancelled() || navigationData == null) {
                    self.onTrafficDataCallback.onTrafficData(null);
                    return;
                }

                if (routeId == null) {
                    return;
                }

                self.onTrafficDataCallback.onTrafficData(navigationData);
            }
        }
    }

    /**
     * Searches for navigation data with regular time interval
     */
    public final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentReqTask != null) {
                currentReqTask.cancel(true);
            }
            // The route id is read fresh on each tick, so a route change takes effect on the next
            // poll without a restart.
            String currentRouteId = String.valueOf(naviManager.getCurrentRouteId());
            if (currentRouteId != null && !currentRouteId.equals("0")) {
                HashMap<Long, NavAttachedPoint> matchedPoints =  naviManager.getOptionalRouteIdsWithMatchedPoint();
                boolean hasMjoEvent = naviManager.hasMJOEvent();
                TrafficReqTask task = new TrafficReqTask();
                task.ownerRef = new WeakReference<>(TrafficPull.this);
                task.routeId = currentRouteId;
                task.matchedPoints = matchedPoints;
                task.hasMjoEvent = hasMjoEvent;

                currentReqTask = task;
                // AsyncTask's serial executor runs these requests one at a time, in the order they
                // were submitted.
                currentReqTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
            }
            if (isPolling) {
                uiHandler.postDelayed(this, trafficIntervalTime);
            }
        }
    };

    /**
     * Stops the current traffic task and schedules a new one after the interval
     */
    @Override
    public void startTrafficDataTask(boolean needTraffic) {
        // Clearing first keeps a single pending pollRunnable. The first request fires after
        // trafficIntervalTime, not at once, and isPolling keeps whatever value it already had.
        stopTrafficDataTask();
        this.isNeedTraffic = needTraffic;
        uiHandler.postDelayed(pollRunnable, trafficIntervalTime);
    }

    @Override
    public void stopTrafficDataTask() {

        if (currentReqTask != null) {
            currentReqTask.cancel(true);
        }
        uiHandler.removeCallbacks(pollRunnable);
    }

    @Override
    public void startTrafficDataTask(boolean isNeedTraffic, boolean isPoll, long initialTime, long fixedRate) {
        this.isPolling = isPoll;
        this.trafficIntervalTime = fixedRate;
        this.isNeedTraffic = isNeedTraffic;
        // A non-positive initialTime, for example 0 or -1, runs the first poll on the next handler
        // pass instead of after a delay.
        if (initialTime > 0)
            uiHandler.postDelayed(pollRunnable, initialTime);
        else
            uiHandler.post(pollRunnable);
    }
}
