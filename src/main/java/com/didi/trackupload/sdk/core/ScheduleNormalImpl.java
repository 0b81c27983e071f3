/*
 * Drives two independent schedules: the first listener is fired from location fixes and the second
 * from a one-second clock. Setting or removing either listener starts or stops the shared Timer
 * and recomputes the location request interval as the smaller of the two. Timer ticks and location
 * callbacks are both reposted to CoreThread, so onTick and handleLocation run there rather than on
 * the timer or location threads.
 */
package com.didi.trackupload.sdk.core;

import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;
import com.didi.trackupload.sdk.location.LocationCenter;
import com.didi.trackupload.sdk.location.TrackLocationListener;
import com.didi.trackupload.sdk.utils.LogStringUtils;
import com.didi.trackupload.sdk.utils.TrackLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 普通调度器
 */
class ScheduleNormalImpl implements ScheduleController.ISchedule {

    //单位s
    private ScheduleController.OnScheduleListenerWrapper firstListener;
    //单位s
    private ScheduleController.OnScheduleListenerWrapper secondListener;

    //Task
    private Timer timer;
    private BaseClockTask clockTask;
    /**
     * Seconds counted since the clock last started; it is reset to 0 on both start and stop.
     */
    private long tickCount = 0;
    /**
     * Virtual time for the first listener, in seconds; -1 means no location has been handled since
     * the first listener was last removed.
     */
    private long lastAlignedTime = -1;


    @Override
    public final int getFirstInterval() {
        if (firstListener != null) {
            return firstListener.interval;
        }
        return -1;
    }

    @Override
    public final void setFirstListener(ScheduleController.OnScheduleListener firstListener, int interval) {
        // A null listener or a non-positive interval is ignored, leaving any existing listener in
        // place.
        if (firstListener == null || interval <= 0) {
            return;
        }
        this.firstListener = new ScheduleController.OnScheduleListenerWrapper(firstListener, interval);
        //启动
        startClock();
        refreshLocationRequest();
    }

    @Override
    public final void removeFirstListener() {
        this.firstListener = null;
        // Resetting to -1 makes the next handled location after a new set start again from time 0.
        this.lastAlignedTime = -1;
        stopClock();
        refreshLocationRequest();
    }

    @Override
    public final int getSecondInterval() {
        if (secondListener != null) {
            return secondListener.interval;
        }
        return -1;
    }

    @Override
    public final void setSecondListener(ScheduleController.OnScheduleListener secondListener, int interval) {
        if (secondListener == null || interval <= 0) {
            return;
        }
        this.secondListener = new ScheduleController.OnScheduleListenerWrapper(secondListener, interval);
        //启动
        startClock();
        refreshLocationRequest();
    }

    @Override
    public final void removeSecondListener() {
        this.secondListener = null;
        // stopClock does nothing while the first listener is still set, so the timer keeps running
        // for it.
        stopClock();
        refreshLocationRequest();
    }

    private void startClock() {
        if (firstListener == null && secondListener == null) {
            return;
        }
        // Already running: keep the existing timer and tick count rather than starting a second
        // timer.
        if (timer != null || clockTask != null) {
            return;
        }
        tickCount = 0;

        timer = new Timer();
        clockTask = new BaseClockTask();
        //每隔1s执行一次
        timer.schedule(clockTask, 0, 1 * 1000);
    }

    private void stopClock() {
        // The clock is shared by both listeners, so it stops only once both are gone.
        if (firstListener != null || secondListener != null) {
            return;
        }
        if (timer == null || clockTask == null) {
            return;
        }
        clockTask.cancel();
        timer.cancel();
        tickCount = 0;
        clockTask = null;
        timer = null;
    }

    private class BaseClockTask extends TimerTask {

        @Override
        public void run() {
            // The Timer calls this on its own thread; posting to CoreThread keeps tickCount and
            // the listener calls on the core thread.
            CoreThread.post(new Runnable() {
                @Override
                public void run() {
                    onTick();
                }
            });
        }
    }


    private TrackLocationListener locationListener = new TrackLocationListener() {
        @Override
        public final void onLocation(final TrackLocationInfo info) {
            TrackLog.info("TrackLoc", "onNormalLoc " + LogStringUtils.formatLocation(info));
            CoreThread.post(new Runnable() {
                @Override
                public void run() {
                    handleLocation(info);
                }
            });
        }

        @Override
        public final void onLocationError(int errCode, String errMsg) {
            TrackLog.info("TrackLoc", "onNormalLocError"
                    + " errCode=" + errCode + " errMsg=" + errMsg);
            CoreThread.post(new Runnable() {
                @Override
                public void run() {
                    // A failed fix still advances the aligned time by passing null, but no
                    // listener is called for it.
                    handleLocation(null);
                }
            });
        }
    };


    /**
     * 处理location回调
     *
     * @param location 入参允许为null(比如说error的情况，传入一个null用来标记调度用的)
     */
    private void handleLocation(TrackLocationInfo location) {
        long interval = getFirstInterval();
        // Only the first listener uses locations, so without it nothing is tracked.
        if (interval <= 0) {
            return;
        }

        //对齐到interval的整数倍
        if (lastAlignedTime == -1) {
            lastAlignedTime = 0;
        } else {
            // Each handled location moves on by one interval from the last aligned point: with
            // interval 5 the values run 0, 5, 10; if the interval changes to 3 at 10, the next is
            // (10/3+1)*3 = 12.
            lastAlignedTime = (lastAlignedTime / interval + 1) * interval;
        }

        if (location != null && this.firstListener != null) {
            if (lastAlignedTime % this.firstListener.interval == 0) {
                this.firstListener.listener.onSchedule(lastAlignedTime, location);
            }
        }
    }

    /**
     * 每秒执行一次
     */
    private void onTick() {
        ++tickCount;

        // With a second interval of 10, onSchedule fires at ticks 10, 20, 30 with a null location,
        // while onTick below fires on every tick.
        if (this.secondListener != null && tickCount % this.secondListener.interval == 0) {
            this.secondListener.listener.onSchedule(tickCount, null);
        }
        if (this.secondListener != null) {
            this.secondListener.listener.onTick(tickCount);
        }
    }

    /**
     * 重新跟据interval配置，创建location request
     */
    private void refreshLocationRequest() {
        // An unset interval gives -1 * 1000 = -1000, which the > 0 checks below skip.
        int leftIntervalMillisecond = getFirstInterval() * 1000;
        int rightTickMillisecond = getSecondInterval() * 1000;
        //取两个间隔中较小者作为定位间隔，均未设置时停止定位
        int defaultInterval = Integer.MAX_VALUE;
        int sLocationInterval = defaultInterval;
        if (leftIntervalMillisecond > 0) {
            sLocationInterval = Math.min(sLocationInterval, leftIntervalMillisecond);
        }
        if (rightTickMillisecond > 0) {
            sLocationInterval = Math.min(sLocationInterval, rightTickMillisecond);
        }
        if (sLocationInterval == defaultInterval) {
            LocationCenter.getInstance().stopLocation();
        } else {
            // Example: first 5 s and second 3 s give 5000 and 3000 ms, so location is requested
            // every 3000 ms; the request is restarted only when this differs from the interval
            // LocationCenter reports.
            if (sLocationInterval != LocationCenter.getInstance().getInterval()) {
                LocationCenter.getInstance().startLocation(locationListener, sLocationInterval);
            }
        }
    }
}
