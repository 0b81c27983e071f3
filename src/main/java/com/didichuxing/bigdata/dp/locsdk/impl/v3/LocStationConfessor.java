/*
 * Runs a fixed high-frequency loop on the work thread that polls the Bluetooth state and the
 * beacon manager for a location, forwarding each fix or error through innerListener to whatever
 * indoorWalkingListener is set. start resets the Bluetooth bookkeeping, starts IBeaconLocManager
 * and posts the first run; each run reschedules itself under the instance lock; stop halts the
 * manager and removes the pending run. running, elapsedTime and loopTask are shared between the
 * caller's thread and the work thread.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.ble.IBeaconLocManager;
import com.didichuxing.bigdata.dp.locsdk.jni.ble.BleResult;

public class LocStationConfessor {

    public volatile boolean running = false;
    /**
     * Final, so onListenerChanged cannot change the rate; a different requested interval only
     * resets elapsedTime.
     */
    public final long interval = DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY.getValue();
    public volatile long elapsedTime = 0;
    public final Context context;
    public LocationUpdateInternalListener indoorWalkingListener;
    public Runnable loopTask;
    /**
     * Each method reads the listener into a local once, so a concurrent
     * setIndoorWalkingListener(null) cannot slip in between the null check and the call.
     */
    public final LocationUpdateInternalListener innerListener = new LocationUpdateInternalListener() {
        @Override
        public void onLocationUpdate(DIDILocation location, long time) {
            LocationUpdateInternalListener listener = indoorWalkingListener;
            if (listener != null) {
                listener.onLocationUpdate(location, time);
            }
        }

        @Override
        public void onLocationError(ErrInfo errInfo, long time) {
            LocationUpdateInternalListener listener = indoorWalkingListener;
            if (listener != null) {
                listener.onLocationError(errInfo, time);
            }
        }
    };
    /**
     * Starts at -1 so the first run reports the current Bluetooth code as a change, unless that
     * code is itself -1.
     */
    public int lastBluetoothErrCode = -1;
    /**
     * Counts consecutive runs whose result reports zero beacons; compared with
     * maxLackOfBeaconCount to trigger a rescan.
     */
    public int lackOfBeaconCount = 0;
    public int maxLackOfBeaconCount = 0;

    public LocStationConfessor(@NonNull Context ctx) {
        this.context = ctx;
        log("init");
    }

    public synchronized void onListenerChanged(long newInterval, boolean hasIndoorLocListener) {
        log("onListenerChanged:" + newInterval + ", hasIndoorLocListener:" + hasIndoorLocListener);
        if (newInterval != interval) {
            log("setInterval: " + newInterval);
            elapsedTime = 0;
        }
        if (hasIndoorLocListener) {
            start("onListenerChanged");
        } else {
            stop();
        }
    }

    public void setIndoorWalkingListener(String reason, LocationUpdateInternalListener listener) {
        log("setIndoorWalkingListener: " + reason);
        indoorWalkingListener = listener;
    }

    public void start(String reason) {
        boolean workThreadAlive = ThreadDispatcher.getWorkThread().isAlive();
        if (running || !workThreadAlive) {
            log("-start-" + reason + ", isLoopRunning:" + running +
                    ", workThreadAlive:" + workThreadAlive + ", just return");
            return;
        }

        lastBluetoothErrCode = -1;
        lackOfBeaconCount = 0;
        // The threshold is read once per start, so a config change takes effect on the next start.
        maxLackOfBeaconCount = IBeaconLocManager.getInstance().getMaxLackOfBeaconCnt();
        // The beacon manager is given the work thread's handler, the same thread the loop runs on.
        boolean bleStarted = IBeaconLocManager.getInstance().start(ThreadDispatcher.getWorkThread().getHandler());
        loopTask = new RetriveLocLoopTask();
        running = true;
        ThreadDispatcher.getWorkThread().post(loopTask);

        log("-start-" + reason + " end, bleStarted:" + bleStarted +
                ", mMaxLackOfBeaconCnt:" + maxLackOfBeaconCount);
    }

    public void stop() {
        log("-stop- isLoopRunning:" + running);
        if (!running) {
            return;
        }

        IBeaconLocManager.getInstance().stop();
        if (loopTask != null) {
            ThreadDispatcher.getWorkThread().removeCallbacks(loopTask);
            loopTask = null;
        }
        elapsedTime = 0;
        running = false;
    }

    public static void log(String msg) {
        Utils.logForLcyDebugAndForceBamai("BLELoc-Confessor " + " " + msg);
    }

    public class RetriveLocLoopTask implements Runnable {
        @Override
        public void run() {
            if (!running) {
                log("task run, but isLoopRunning is false");
                return;
            }

            if (elapsedTime > DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE.getValue()) {
                elapsedTime = interval;
            }

            int bluetoothErrorCode = ErrInfo.getBluetoothErrorCode(context);
            log("task run, bluetoothErrorCode:" + bluetoothErrorCode);

            if (bluetoothErrorCode != lastBluetoothErrCode) {
                int lastCode = lastBluetoothErrCode;
                lastBluetoothErrCode = bluetoothErrorCode;
                log("notifyErrCodeChanged from " + lastCode + " to " + bluetoothErrorCode);
                IBeaconLocManager.getInstance().onBluetoothErrChanged(lastCode, bluetoothErrorCode);
            }

            // Only code 400 proceeds to a BLE lookup; any other code is reported as an error and
            // breaks any zero-beacon streak.
            if (bluetoothErrorCode != 400) {
                ErrInfo errInfo = ErrInfo.buildBluetoothError(bluetoothErrorCode);
                log("getBleLocation failed, errInfo:" + errInfo);
                innerListener.onLocationError(errInfo, elapsedTime);
                lackOfBeaconCount = 0;
            } else {
                boolean isBeaconNum0 = false;
                boolean locSucced = false;
                BleResult bleResult = IBeaconLocManager.getInstance().getBleLocation();
                log("getBleLocation:" + bleResult);

                if (bleResult != null) {
                    if (bleResult.bleErrorCode == 0) {
                        // succ
                        DIDILocation location = DIDILocation.loadFromBleResult(bleResult);
                        log("loadFromBleResult:" + location);
                        innerListener.onLocationUpdate(location, elapsedTime);
                        locSucced = true;
                    } else if (bleResult.bleErrorCode == 1) {
                        // beacon num 0
                        isBeaconNum0 = true;
                    }
                }

                // A null result, a zero-beacon result and any other nonzero bleErrorCode all end
                // up as error 406 here.
                if (!locSucced) {
                    ErrInfo errInfo = new ErrInfo();
                    errInfo.setErrNo(406);
                    errInfo.setErrMessage("蓝牙定位-生成失败。");
                    innerListener.onLocationError(errInfo, elapsedTime);
                }

                if (isBeaconNum0) {
                    // For example, with a maximum of 3, three zero-beacon runs in a row restart
                    // the scan and reset the count; any other outcome resets it sooner.
                    if (++lackOfBeaconCount >= maxLackOfBeaconCount) {
                        log("lack of beacon cnt reach max, " + lackOfBeaconCount + ", " + maxLackOfBeaconCount);
                        IBeaconLocManager.getInstance().reStartScan();
                        lackOfBeaconCount = 0;
                    }
                } else {
                    lackOfBeaconCount = 0;
                }
            }

            synchronized (LocStationConfessor.this) {
                // The loopTask == this check stops a run left over from an earlier start from
                // posting itself beside the new task.
                if (LocStationConfessor.this.running && loopTask == this) {
                    elapsedTime += interval;
                    // Wraps the counter back to one interval once it passes the BATTERY_SAVE
                    // value, the same rule applied at the top of each run.
                    if (elapsedTime > DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE.getValue()) {
                        elapsedTime = interval;
                    }
                    ThreadDispatcher.getWorkThread().postDelayed(loopTask, interval);
                }
            }
        }
    }
}
