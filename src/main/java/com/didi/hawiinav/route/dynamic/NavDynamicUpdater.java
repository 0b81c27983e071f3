/*
 * Runs a repeating background search for a dynamic alternative route while navigation is active.
 * Message 0 on a main-looper Handler starts a SearchRouteTask; the task fetches a route through
 * the adapter, passes the result to the callback, and queues the next message after updateInterval
 * while started is true. start stores the adapter and callback, then queues the first search
 * 10,000 ms later. cancel makes the running task drop its result, and stop also removes queued
 * messages and clears the route and adapter. The started flag, searchTask and currentRoute are
 * shared between these methods and the task.
 */
package com.didi.hawiinav.route.dynamic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.task.MapTask;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.outer.navigation.NavigationPlanDescriptor_V2;
import com.didi.util.CrashTryCatcher;

/**
 *
 * 该类会在定时请求触发短时间内同时多次进行路线规划的情况下通过任务取消、情景互斥来规避多个路线规划同时进行的情况，
 * 但是该类内部逻辑判断并没有路线规划中的协程被挂起或者调用线程Wait状态等临界保护措施
 *
 * 若下次该类被广泛使用时需要做好多线程竞争问题的考量
 *
 */
public class NavDynamicUpdater {
    /**
     * Default interval and lower bound for updateInterval, 60,000 ms.
     */
    public final static int DYNAMIC_RADIO_GAP = 60 * 1000;

    public boolean started = false;
    public boolean dynamicUpdating = false;

    public NavDynamicUpdateAdapter adapter;
    public NavigationPlanDescriptor_V2 currentRoute;
    public NavDynamicSearchCallback searchCallback;

    public int updateInterval = DYNAMIC_RADIO_GAP;
    public SearchRouteTask searchTask;

    /**
     * Zero-length array that serves only as the monitor for the synchronized blocks in start,
     * cancel and stop.
     */
    public final byte[] lock = new byte[0];

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A new task is created only when no task reference is held; onPostExecute and
                    // cancel set searchTask back to null.
                    if (searchTask == null) {
                        searchTask = new SearchRouteTask();
                        searchTask.execute();
                    }
                    break;
            }
        }
    };

    public NavDynamicUpdater() {
    }

    /**
     * 设置动态路线更新间隔，不小于 DYNAMIC_RADIO_GAP
     * @param time 间隔（毫秒）
     */
    public void setUpdateInterval(int time) {
        HWLog.i("hw", "dynamic NavDynamicUpdater setUpdateInterval time=" + time);
        // Values below the minimum are raised to it: 30000 becomes 60000, while 90000 is kept.
        updateInterval = time < DYNAMIC_RADIO_GAP ? DYNAMIC_RADIO_GAP : time;
    }

    public boolean isDynamicUpdating() {
        return dynamicUpdating;
    }

    public void start(NavDynamicUpdateAdapter adapter, NavDynamicSearchCallback searchCallback) {
        // The do/while(true) runs once, so that each guard can leave the block early with break.
        do {
            if (adapter == null) {
                break;
            }

            if (adapter.getCurrentRoute() == null) {
                break;
            }

            HWLog.i("hw", "dynamic NavDynamicUpdater start");
            this.adapter = adapter;
            this.searchCallback = searchCallback;

            synchronized (lock) {
                // The route is refreshed on every call, even when the updater is already started.
                if (this.adapter != null) {
                    currentRoute = this.adapter.getCurrentRoute();
                }

                // Repeated start calls while started do not move the schedule; the first search
                // runs 10,000 ms after the first start.
                if (!started) {
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, 10000);
                    started = true;
                }
            }

            break;
        } while (true);
    }

    public void cancel() {
        HWLog.i("hw", "dynamic NavDynamicUpdater cancel");
        synchronized (lock) {
            if (started) {
                if (searchTask != null) {
                    // The running task is not stopped, but onPostExecute skips its callback. It
                    // still queues the next search while started, so cancel drops one result
                    // rather than ending the cycle.
                    searchTask.cancelled = true;
                    searchTask = null;
                }
            }
        }
    }

    public void stop() {
        HWLog.i("hw", "dynamic NavDynamicUpdater stop");
        // cancel runs first, while started is still true, because cancel only acts when started is
        // set.
        cancel();

        synchronized (lock) {
            handler.removeMessages(0);
            started = false;
            currentRoute = null;
            adapter = null;
        }
    }

    /**
     * One search round; cancelled is set only by the updater's cancel.
     */
    public class SearchRouteTask extends MapTask<Void, Void, NavigationPlanDescriptor_V2> {
        public boolean cancelled = false;

        public SearchRouteTask() {
        }

        @Override
        public final void onPreExecute() {
            if (started && !cancelled) {
                dynamicUpdating = true;
            } else {
                dynamicUpdating = false;
            }

            super.onPreExecute();
        }

        @Override
        public final NavigationPlanDescriptor_V2 doInBackground(Void... voids) {
            NavigationPlanDescriptor_V2 requestRouteResult = null;
            // A skipped or failed search returns null, and onPostExecute then reports null to the
            // callback if still started and not cancelled.
            if (started && !cancelled) {
                do {
                    try {
                        currentRoute = adapter.getCurrentRoute();
                        // No request is sent when the route id is empty or equals "O".
                        if (currentRoute == null || StringUtil.isEmpty(currentRoute.getRouteId()) ||
                                currentRoute.getRouteId().equalsIgnoreCase("O")) {
                            break;
                        }
                        HWLog.i("hw", "dynamic NavDynamicUpdater doInBackground originalRouteId=" +
                                currentRoute.getRouteId());
                        requestRouteResult = adapter.searchDynamicRoute();
                    } catch (Exception e) {
                        CrashTryCatcher.logCrash(e);
                    }
                    break;
                } while (true);
            }

            return requestRouteResult;
        }

        @Override
        public final void onPostExecute(NavigationPlanDescriptor_V2 dynamicRoure) {
            super.onPostExecute(dynamicRoure);

            do {
                try {

                    if (!started) {
                        break;
                    }

                    if (cancelled) {
                        break;
                    }

                    currentRoute = adapter.getCurrentRoute();
                    HWLog.i("hw", "dynamic NavDynamicUpdater onPostExecute originalRouteId=" +
                            (currentRoute == null ? "null" : currentRoute.getRouteId()) +
                            ",dyrouteid=" + (dynamicRoure == null ? "null" : dynamicRoure.getRouteId()));
                    // The new route is accepted only if its dynamicInfo.pre_routeid matches the
                    // current route id, ignoring case. In every other case the callback gets null,
                    // and both calls pass "0" as the second argument.
                    if (currentRoute != null && dynamicRoure != null && dynamicRoure.route != null &&
                            dynamicRoure.route.dynamicInfo != null &&
                            dynamicRoure.route.dynamicInfo.pre_routeid != null &&
                            currentRoute.getRouteId().equalsIgnoreCase(
                            dynamicRoure.route.dynamicInfo.pre_routeid)) {
                        if (searchCallback != null) {
                            searchCallback.onFinishToSearch(dynamicRoure, String.valueOf(0));
                        }
                    } else {
                        if (searchCallback != null) {
                            searchCallback.onFinishToSearch(null, String.valueOf(0));
                        }
                    }
                } catch (Exception e) {
                    // On an exception the callback is skipped, but the rescheduling below still
                    // runs.
                    break;
                }
                break;
            } while (true);


            // Queued messages are cleared before one new message is queued. With an interval of
            // 60000, the next search starts 60 s after this one finishes.
            handler.removeMessages(0);
            if (started) {
                handler.sendEmptyMessageDelayed(0, updateInterval);
            }
            // Clearing this lets the next handler message create a fresh task.
            searchTask = null;
            dynamicUpdating = false;
        }
    }
}
