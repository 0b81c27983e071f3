/*
 * Redraws a walking line from a fixed start point to the device's last known location, through a
 * drawer supplied by the caller. startRouteUpdateTimer cancels any running timer and schedules a
 * TimerWrapper every five seconds. Each background tick posts a RouteUpdateRunnable to the main
 * looper, so the drawer is only called on the main thread. Each run clears the previous line
 * before drawing the new one. stop cancels the timer and clears the line, but only while a timer
 * is running.
 */
package com.didi.map.synctrip.sdk.walknavigation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

/**
 * 画步行线路辅助类
 */
public class MapWalkRouteHelper {

    /**
     * 画点操作
     */
    public interface IDrawWalkRoute {
        /**
         * 画某个点到另外一个点
         * @param from 从哪里画
         * @param to 画到哪里
         */
        void drawRoute(LatLng from, LatLng to);

        //清除上次画线
        void clearRoute();
    }

    //画点操作
    private IDrawWalkRoute drawer;
    //定时器
    private TimerWrapper timer;
    //用于获取定位的Context
    private Context context;

    /** Interval of the redraws, in milliseconds. */
    private static final long UPDATE_INTERVAL = 5000L;

    public MapWalkRouteHelper(Context context, IDrawWalkRoute drawer) {
        this.context = context;
        this.drawer = drawer;
    }

    /**
     * Draws the walk line from the given point to the current location now and then at every tick,
     * on the main thread, until {@link #stop()}. A running timer is replaced.
     */
    public final void startRouteUpdateTimer(LatLng from) {
        // Stopping first cancels the previous timer and clears its line before the new timer is
        // created.
        stop();
        final RouteUpdateRunnable runnable = new RouteUpdateRunnable();
        runnable.lastPosition = from;
        runnable.helper = this;
        // TimerWrapper ticks run on a java.util.Timer thread; posting here moves the drawing onto
        // the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        timer = new TimerWrapper();
        // A delay of 0 gives the first draw at once, then one every UPDATE_INTERVAL ms.
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(runnable);
            }
        }, 0L, UPDATE_INTERVAL);
    }

    /**
     * 停止画线并清除线路
     */
    public final void stop() {

        //先检查要不要停止
        if (this.timer != null) {
            // With no timer running, stop does nothing, and clearRoute is not called.
            this.timer.cancel();
            this.drawer.clearRoute();
            this.timer = null;
        }
    }

    /**
     * Returns 0.0 when there is no last known location; RouteUpdateRunnable treats that as no fix.
     */
    private double getCurrentLatitude(Context context) {
        DIDILocation loc = DIDILocationManager.getInstance(context).getLastKnownLocation();
        if (loc != null) {
            return loc.getLatitude();
        }
        return 0.0;
    }

    private double getCurrentLongitude(Context context) {
        DIDILocation loc = DIDILocationManager.getInstance(context).getLastKnownLocation();
        if (loc != null) {
            return loc.getLongitude();
        }
        return 0.0;
    }

    /**
     * Holds the start point and a reference back to the helper. The same instance is posted on
     * every tick.
     */
    private class RouteUpdateRunnable implements Runnable {

        private LatLng lastPosition;
        MapWalkRouteHelper helper;

        @Override
        public void run() {
            //每画一次点检测下还要不要继续画
            if (lastPosition == null) {
                // lastPosition is only set at start, so a null start stops the helper on the first
                // tick.
                helper.stop();
                return;
            }
            LatLng currentPosition = new LatLng(
                    helper.getCurrentLatitude(helper.context),
                    helper.getCurrentLongitude(helper.context));

            // Drawing is skipped when either coordinate is exactly 0.0, which covers the no-fix
            // case. The previous line then stays on the map.
            if (currentPosition.latitude != 0.0 && currentPosition.longitude != 0.0) {
                //先清空上次画线
                helper.drawer.clearRoute();
                //再画上次
                helper.drawer.drawRoute(lastPosition, currentPosition);
            }
        }
    }
}
