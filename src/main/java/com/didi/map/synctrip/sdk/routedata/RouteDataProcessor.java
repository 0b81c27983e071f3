/*
 * Keeps two polling loops, each a RouteDataLoopEngine with its own background thread: one runs an
 * HTTP task, the other a push task. setOrderStage stores the stage and the push flag, then for
 * stages 3 and 4 reads interval values through ApolloUtil, clamps them to floors or fallbacks, and
 * hands the results to the engines. The other methods start, stop, pause, wake or query one engine
 * after a null check, logging each call.
 */
package com.didi.map.synctrip.sdk.routedata;

import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;
import com.didi.map.synctrip.sdk.utils.ApolloUtil;

public class RouteDataProcessor {

    /**
     * 当前阶段
     */
    private int stage;
    /**
     * 是否允许push推送
     */
    private boolean pushAllowed = false;
    /**
     * HTTP路线请求轮询器
     */
    private RouteDataLoopEngine httpLoopEngine = null;
    /**
     * Push路线请求轮询器
     */
    private RouteDataLoopEngine pushLoopEngine = null;
    /**
     * HTTP拉单时间间隔
     */
    private int httpInterval = 5000;
    /**
     * Push拉单事件间隔
     */
    private int pushInterval = 3000;

    /**
     * task1 becomes the HTTP loop task and task2 the push loop task; neither thread starts until
     * its start method is called.
     */
    public RouteDataProcessor(final Runnable task1, final Runnable task2) {
        initRouteEngines(task1, task2);
    }

    /**
     * 初始化HTTP和PUSH引擎
     */
    private void initRouteEngines(final Runnable taskHttp, Runnable taskPush) {
        httpLoopEngine = new RouteDataLoopEngine(taskHttp);
        httpLoopEngine.reset();
        // Intervals start at 5000 ms for HTTP and 3000 ms for push until setOrderStage recomputes
        // them.
        httpLoopEngine.setLoopInterval(httpInterval);

        pushLoopEngine = new RouteDataLoopEngine(taskPush);
        pushLoopEngine.reset();
        pushLoopEngine.setLoopInterval(pushInterval);

        SyncTripTraceLog.log("RouteDataProcessor-initRouteEngine()-init finished");
    }

    public final boolean isPushAllowed() {
        return pushAllowed;
    }

    /**
     * 设置当前阶段，并根据此时是否允许推送单调整轮询时间
     */
    public final void setOrderStage(int stage, boolean isPushAllowed) {
        // Without push only the HTTP interval is recomputed and the push interval keeps its last
        // value; stages other than 3 and 4 leave both values unchanged but still reapply them to
        // the engines.
        this.stage = stage;
        this.pushAllowed = isPushAllowed;
        if (isPushAllowed) {
            modifyIntervals();
        } else {
            modifyHttpInterval();
        }
        SyncTripTraceLog.log("RouteDataProcessor-setOrderStage()-stage=" + stage + " isPushAllowed=" + isPushAllowed
                + " HttpInterval＝" + httpInterval + " PushInterval=" + pushInterval);
    }

    /**
     * 根据当前阶段切换Http轮询时间器时间
     */
    private void modifyHttpInterval() {
        // 等待接驾阶段
        if (stage == 3) {
            int waitPickUpTime = ApolloUtil.getWaitPickInterval();
            // Any value up to 5000, negatives included, becomes 5000, and only larger values are
            // used as is; 8000 stays 8000, -1 becomes 5000.
            if ((waitPickUpTime >= 0 && waitPickUpTime <= 5000) || (waitPickUpTime) <= 5000) {
                waitPickUpTime = 5000;
            }
            httpInterval = waitPickUpTime;
        }
        // 行程中阶段
        else if (stage == 4) {
            int onTripTime = ApolloUtil.getOnTripInterval();
            // Here 0 to 5000 becomes 5000, anything above 5000 is kept, and a negative value falls
            // back to 10000.
            if (onTripTime >= 0 && onTripTime <= 5000) {
                onTripTime = 5000;
            } else if (onTripTime > 5000) {

            } else { // 负值则取默认
                onTripTime = 10000;
            }
            httpInterval = onTripTime;
        }

        // The new interval applies from the loop's next wait; a wait already in progress keeps its
        // old length.
        if (httpLoopEngine != null) {
            httpLoopEngine.setLoopInterval(httpInterval);
            SyncTripTraceLog.log("RouteDataProcessor-modifyLoopIntervalOnlyUseHttp():current stage=" + stage
                    + "|current interval=" + httpInterval);
        }
    }

    /**
     * 根据当前阶段切换Http轮询时间器和Push定时器时间
     */
    private void modifyIntervals() {
        // 等待接驾阶段
        if (stage == 3) {
            int waitPickHttpInterval = ApolloUtil.getWaitPickHttpInterval();
            int waitPickPushInterval = ApolloUtil.getWaitPickPushInterval();

            // HTTP value: 0 or negative falls back to 19000, 1 to 4999 is raised to 5000, 5000 or
            // more is kept; 3000 gives 5000.
            if (waitPickHttpInterval <= 0 || waitPickHttpInterval >= 5000) {
                if (waitPickHttpInterval >= 5000) {
                    httpInterval = waitPickHttpInterval;
                } else {
                    httpInterval = 19000;
                }
            } else {
                httpInterval = 5000;
            }

            // Push value: anything below 3000, including 0 and negatives, becomes 3000; otherwise
            // it is kept.
            if (waitPickPushInterval <= 0 || waitPickPushInterval >= 3000) {
                if (waitPickPushInterval >= 3000) {
                    pushInterval = waitPickPushInterval;
                } else {
                    pushInterval = 3000;
                }
            } else {
                pushInterval = 3000;
            }
        }
        // 行程中阶段
        else if (stage == 4) {
            int onTripHttpInterval = ApolloUtil.getOnTripHttpInterval();
            int onTripPushInterval = ApolloUtil.getOnTripPushInterval();

            // Same rule as the waiting stage but with a 29000 fallback for 0 or negative values; 0
            // gives 29000, 7000 stays 7000.
            if (onTripHttpInterval <= 0 || onTripHttpInterval >= 5000) {
                if (onTripHttpInterval >= 5000) {
                    httpInterval = onTripHttpInterval;
                } else {
                    httpInterval = 29000;
                }
            } else {
                httpInterval = 5000;
            }

            // Push is held to at least 3000 as in stage 3.
            if (onTripPushInterval <= 0 || onTripPushInterval >= 3000) {
                if (onTripPushInterval >= 3000) {
                    pushInterval = onTripPushInterval;
                } else {
                    pushInterval = 3000;
                }
            } else {
                pushInterval = 3000;
            }
        }

        if (httpLoopEngine != null) {
            httpLoopEngine.setLoopInterval(httpInterval);
        }
        if (pushLoopEngine != null) {
            pushLoopEngine.setLoopInterval(pushInterval);
        }
        SyncTripTraceLog.log("RouteDataProcessor-modifyLoopIntervalUseHttpAndPush():current stage=" + stage
                + "|current HttpInterval=" + httpInterval + " | current PushInterval=" + pushInterval);
    }

    ///////////////////////////////////////////// 轮询功能///////////////////////////////////////

    public final void startHttpLoop() {
        if (httpLoopEngine == null) {
            return;
        }
        // Skipped while running, since the engine's start would otherwise clear a pause set
        // earlier.
        if (httpLoopEngine.isRunning()) {
            return;
        }
        httpLoopEngine.start();
        SyncTripTraceLog.log("RouteDataProcessor-startHttpLoopEngine() is called");
    }

    public final void startPushLoop() {
        if (pushLoopEngine == null) {
            return;
        }
        if (pushLoopEngine.isRunning()) {
            return;
        }
        pushLoopEngine.start();
        SyncTripTraceLog.log("RouteDataProcessor-startPushLoopEngine() is called");
    }


    /**
     * Stopping marks the engine released and not running and ends its thread; a later start
     * creates a new thread.
     */
    public final void stopHttpLoop() {
        if (httpLoopEngine == null) {
            return;
        }
        httpLoopEngine.stop();
        SyncTripTraceLog.log("RouteDataProcessor-stopHttpLoopEngine() is called");
    }

    public final void stopPushLoop() {
        if (pushLoopEngine == null) {
            return;
        }
        pushLoopEngine.stop();
        SyncTripTraceLog.log("RouteDataProcessor-stopPushLoopEngine() is called");
    }

    /**
     * Released means stop was called after the engine's reset; starting again does not clear it,
     * and with no engine this reports true.
     */
    public final boolean isHttpLoopReleased() {
        if (httpLoopEngine != null) {
            boolean isReleased = httpLoopEngine.isReleased();
            SyncTripTraceLog.log("RouteDataProcessor-isHttpLoopRunning() is called, isHttpLoopRelease=" + isReleased);
            return isReleased;
        }
        return true;
    }

    /**
     * With no engine the push loop counts as not running.
     */
    public final boolean isPushLoopRunning() {
        if (pushLoopEngine != null) {
            boolean isRunning = pushLoopEngine.isRunning();
            SyncTripTraceLog.log("RouteDataProcessor-isPushLoopRunning() is called, isPushLoopRunning=" + isRunning);
            return isRunning;
        }
        return false;
    }

    /**
     * A pause only skips the task while the thread keeps waking, and a call to startHttpLoop while
     * running leaves it in place.
     */
    public final void setPauseHttpLoop(boolean isPause) {
        if (httpLoopEngine != null) {
            httpLoopEngine.setPaused(isPause);
            SyncTripTraceLog.log("RouteDataProcessor-setPauseHttpLoop() is called, isPause=" + isPause);
        }
    }

    public final void setPausePushLoop(boolean isPause) {
        if (pushLoopEngine != null) {
            pushLoopEngine.setPaused(isPause);
            SyncTripTraceLog.log("RouteDataProcessor-setPausePushLoop() is called, isPause=" + isPause);
        }
    }

    /**
     * If the loop is waiting, this ends the wait early so the HTTP task runs at once unless paused
     * or stopped.
     */
    public final void wakeUpHttpLoop() {
        if (httpLoopEngine != null) {
            httpLoopEngine.wakeUp();
            SyncTripTraceLog.log("RouteDataProcessor-wakeUpHttpLoop() is called");
        }
    }

}
