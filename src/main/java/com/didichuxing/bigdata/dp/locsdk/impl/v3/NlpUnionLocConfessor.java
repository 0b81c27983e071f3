/*
 * Runs a repeating location-polling loop on the work thread. start() starts the union manager and
 * posts a loop task; each run either hands over a GPS fix synchronously during the first rounds,
 * or, when the network thread is alive, posts a network location task. Each completed round
 * reports to the listener and reposts the loop after `interval` ms. onListenerChanged and
 * setForbidNlpUnionLoc decide whether the loop should run. loopRunning, interval and elapsedTime
 * are volatile because caller threads and the work thread both touch them.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.spi.LocBizManager;

public class NlpUnionLocConfessor {

    public volatile boolean loopRunning = false;

    public volatile long interval = DIDILocationUpdateOption.IntervalMode.NORMAL.getValue();

    /**
     * Grows by one interval per completed round and is passed to the listener as its time value;
     * once it passes the BATTERY_SAVE value it drops back to one interval.
     */
    public volatile long elapsedTime = 0;

    public final DIDINLPUnionManager nlpUnionManager ;

    public Runnable loopTask;

    public volatile boolean listening;

    public NlpUnionLocListener listener;

    /**
     * Remembers the interval last asked for by listeners, so setForbidNlpUnionLoc(false) can
     * restore it after stop() has reset interval to NORMAL.
     */
    private volatile long listenerInterval = DIDILocationUpdateOption.IntervalMode.NORMAL.getValue();

    public static void logMessage(String message){
        LogHelper.forceLogBamai(message);
        Utils.logForLcyDebug(message);
    }

    public NlpUnionLocConfessor(Context context) {
        super();
        nlpUnionManager = new DIDINLPUnionManager(context);
        logMessage("NetUnion: NlpUnionLocConfessor init");
    }

    /**
     * When idle the value is written at once; while running, the write is posted to the work
     * thread and rechecks loopRunning there, so it lands between rounds and is dropped if stop()
     * ran first. If the work thread is dead, a running loop keeps its old interval. Each change
     * zeroes elapsedTime.
     */
    public final void setInterval(final long interval) {
        if (!loopRunning) {
            logMessage("NetUnion: NlpUnionLocConfessor  setInterval, now:" + interval);
            elapsedTime = 0;
            this.interval = interval;
        } else {
            if (ThreadDispatcher.getWorkThread().isAlive()) {
                ThreadDispatcher.getWorkThread().post(new Runnable() {
                    @Override
                    public void run() {
                        if (loopRunning) {
                            logMessage("NetUnion: NlpUnionLocConfessor  setInterval, in work:" + interval);
                            elapsedTime = 0;
                            NlpUnionLocConfessor.this.interval = interval;
                        }
                    }
                });
            }

        }

    }

    /**
     * Prefers the manager's GPS fix, falls back to the OS network fix, and returns null when
     * neither exists.
     */
    public DIDILocation getGpsOrSysNlpLoc(){
        if (nlpUnionManager != null){
            final DIDILocation gpsLoc = nlpUnionManager.getGpsLoc();
            if (gpsLoc != null){
                return gpsLoc;
            }
            final DIDILocation systemLoc = nlpUnionManager.getOsNlpLoc();
            if (systemLoc != null){
                return systemLoc;
            }
        }

        return null;
    }

    /**
     * 需加锁。
     * @param interval 需注意时间单位是毫秒
     */
    public synchronized void onListenerChanged(long interval, boolean listening){
        logMessage("NetUnion: NlpUnionLocConfessor onListenerChanged:" + interval + ", " + listening);
        this.listening = listening;
        listenerInterval = interval;
        if (interval != this.interval){
            setInterval(interval);
        }
        // The forbid flag wins over listening: with active listeners the loop still stops while
        // union location is forbidden.
        if (LocBizManager.getInstance().isForbidNlpUnionLoc()){
            stop();
        }else if (listening){
            start("onListenerChanged");
        }else{
            stop();
        }
    }

    /**
     * 不锁定线程的方法调用。
     */
    public void setForbidNlpUnionLoc(boolean forbid){
        if (forbid){
            stop();
        }else{
            // Resumes only while listeners are still registered, re-applying their interval first
            // because stop() reset interval to NORMAL.
            if (listening){
                if (listenerInterval != interval){
                    setInterval(listenerInterval);
                }
                start("setForbidNlpUnionLoc");
            }
        }
    }

    public void setNlpUnionLocListener(NlpUnionLocListener listener){
        this.listener = listener;
    }

    public void start(final String from) {
        Utils.logForLcyDebug("NlpUnionLocConfessor, start-" + from + ", isLoopRunning:" + loopRunning + ", getWorkThread:" + ThreadDispatcher.getWorkThread().isAlive());
        // A second start is a no-op, and with a dead work thread nothing starts and loopRunning
        // stays false.
        if (loopRunning){
            return;
        }

        if (!ThreadDispatcher.getWorkThread().isAlive()){
            return;
        }

        logMessage("NetUnion: NlpUnionLocConfessor start:" + from);

        nlpUnionManager.start();

        loopTask = new RetriveNlpUnionLocLoopTask();
        // Set before posting so the task's first loopRunning check passes.
        loopRunning = true;
        ThreadDispatcher.getWorkThread().post(loopTask);
    }

    public void stop() {
        if (!loopRunning) {
            return;
        }

        logMessage("NetUnion: NlpUnionLocConfessor stop");

        nlpUnionManager.stop();

        // Cancels only the queued next round; a network task already on the network thread can
        // still call back, but scheduleNextRound then sees loopRunning false and does not repost.
        if (loopTask != null) {
            ThreadDispatcher.getWorkThread().removeCallbacks(loopTask);
            loopTask = null;
        }

        // Resets to NORMAL; a restart for listeners sets their interval again.
        elapsedTime = 0;
        interval = DIDILocationUpdateOption.IntervalMode.NORMAL.getValue();
        loopRunning = false;
    }

    public class RetrieveNlpUnionLocationCallbackImpl implements DIDINLPUnionManager.DIDINLPLocationCallback {

        @Override
        public final void onLocationSuccess(DIDILocation location) {
            logMessage("NetUnion: NlpUnionLocConfessor onDIDINLPLocationSucc:" + location);

            if (listener != null){
                listener.onLocationUpdate(location, elapsedTime);
            }

            scheduleNextRound();
        }

        /** The round failed: the listener hears the error and the loop goes on. */
        @Override
        public final void onLocationFail(ErrInfo errInfo) {
            logMessage("NetUnion: NlpUnionLocConfessor onDIDINLPLocationFail:" + errInfo);

            if (listener != null) {
                listener.onLocationError(errInfo);
            }

            scheduleNextRound();
        }

        /**
         * Example: with interval 3000 ms, rounds give elapsedTime 3000, 6000, 9000 and so on,
         * until the sum passes the BATTERY_SAVE value and resets to 3000. Reposting the same
         * loopTask keeps it removable by stop().
         */
        public final void scheduleNextRound(){
            if (loopRunning) {
                elapsedTime += interval;

                if (elapsedTime > DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE.getValue()) {
                    elapsedTime = interval;
                }
                ThreadDispatcher.getWorkThread().postDelayed(loopTask, interval);
            }
        }
    }

    public class RetriveNlpUnionLocLoopTask implements Runnable {

        @Override
        public void run() {
            if (!loopRunning) {
                return;
            }

            if (elapsedTime > DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE.getValue()) {
                elapsedTime = interval;
            }

            RetrieveNlpUnionLocationCallbackImpl callback = new RetrieveNlpUnionLocationCallbackImpl();

            // 最初几轮优先使用GPS位置
            if (nlpUnionManager.nlpCounter < nlpUnionManager.systemLocNum) {
                // During the first systemLocNum rounds, an available GPS fix goes straight through
                // the callback, which also schedules the next round, so no network request is
                // made; a null fix falls through to the network request in the same round.
                nlpUnionManager.nlpCounter++;
                nlpUnionManager.gpsLoc = nlpUnionManager.getGpsLoc();
                if (nlpUnionManager.gpsLoc != null) {
                    DIDINLPUnionManager.log("NetUnion: DIDINLPUnionManager initial round "
                            + String.valueOf(nlpUnionManager.nlpCounter) + " use gps location");
                    callback.onLocationSuccess(nlpUnionManager.gpsLoc);
                    return;
                }
            }

            // 在网络线程上发起网络定位，替换尚未执行的旧任务
            if (ThreadDispatcher.getNetThread().isAlive()) {
                // Dropping the previous unstarted locTask leaves at most one pending network
                // request; the new one is posted 5 ms later together with taskClassHash.
                if (nlpUnionManager.locTask != null) {
                    ThreadDispatcher.getNetThread().removeCallbacks(nlpUnionManager.locTask);
                }
                nlpUnionManager.locTask = nlpUnionManager.new NetworkLocTask(callback);
                ThreadDispatcher.getNetThread().postDelayed(DIDINLPUnionManager.taskClassHash,
                        nlpUnionManager.locTask, 5L);
            }
        }
    }

}
