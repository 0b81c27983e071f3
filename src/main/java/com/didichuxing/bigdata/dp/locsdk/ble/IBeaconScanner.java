/*
 * Runs a repeating Bluetooth LE scan for iBeacon advertisements and passes each parsed beacon to
 * the registered listeners. All loop work runs on the handler given to start. startScan clears any
 * earlier scan, checks isReadyToLoop, starts a scan and posts loopStopRunnable after scanPeriod;
 * that runnable stops the scan and posts loopStartRunnable after scanInterval, which calls
 * startScan again. The loop only goes on while isStarted is true, a handler is set and errorCode
 * equals 400, so nothing scans until onBlueStatusChanged has reported that value. Scan results are
 * parsed on the handler thread and sent to a snapshot of the listener list.
 */
package com.didichuxing.bigdata.dp.locsdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.parser.deserializer.b_2;
import com.didichuxing.bigdata.dp.locsdk.AppContextHolder;
import com.didichuxing.bigdata.dp.locsdk.Utils;

import java.util.ArrayList;

/**
 * Beacon扫描器：
 * 1、给定扫描周期、扫描间隔，循环扫描
 * 2、扫描到后用IBeaconParser解析，解析成功回调监听器
 */
public class IBeaconScanner {

    public static void log(String msg) {
        Utils.logForLcyDebugAndForceBamai("BLELoc-Scanner " + msg);
    }

    /**
     * scanPeriod is how long each scan runs and scanInterval is the wait between scans and before
     * a retry, both in milliseconds as passed to Handler.postDelayed; with 5000 and 10000, each
     * cycle scans for 5 s and then idles for 10 s.
     */
    public IBeaconScanner(long scanPeriod, long scanInterval) {
        this.scanPeriod = scanPeriod;
        this.scanInterval = scanInterval;

        int api = Build.VERSION.SDK_INT;
        ScanSettings.Builder scanBuilder = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        // 尽快触发扫描结果回调
        if (api >= 31) {
            b_2.p(scanBuilder);
            b_2.x(scanBuilder);
            scanBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        }
        // These setters only exist from API 26, so older releases keep the default match mode and
        // match count.
        if (api >= 26) {
            scanBuilder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
            scanBuilder.setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT);
        }
        this.scanSettings = scanBuilder.build();
        this.scanFilters = new ArrayList<>();
        // If building the filter throws, scanFilters stays empty and scans are started with that
        // empty list; the error is only logged.
        try {
            // 创建一个只过滤精确的标准 iBeacon 的过滤器
            ScanFilter exactIBeaconFilter = new ScanFilter.Builder()
                    .setManufacturerData(0x4C, new byte[]{0x02, 0x15}) // Apple公司ID + iBeacon类型标识
                    .build();
            scanFilters.add(exactIBeaconFilter);
            log("创建了严格的标准 iBeacon 过滤器");
        } catch (Exception e) {
            log("创建严格过滤器失败: " + e.getMessage());
        }
        log("init, " + scanPeriod + ", " + scanInterval);
    }

    public final ArrayList<IBeaconListener> listeners = new ArrayList<>(10);
    public final long scanPeriod, scanInterval;
    public final ArrayList<ScanFilter> scanFilters;
    public final ScanSettings scanSettings;

    /**
     * start and stop write this from any thread and the scan callback reads it, hence volatile;
     * clearing it ends the loop at its next isReadyToLoop check.
     */
    public volatile boolean isStarted = false; // 软开关
    public Handler handler;

    public volatile boolean isScanning = false;
    @Nullable public BluetoothLeScanner bleScanner = null;

    /**
     * Holds the last Bluetooth error state from onBlueStatusChanged; the initial -1 keeps
     * isReadyToLoop false until a state arrives.
     */
    public int errorCode = -1;

    /**
     * Ends the current scan period, and schedules the next start only while the loop is still
     * ready, so stop or an unusable Bluetooth state ends the cycle here.
     */
    public final Runnable loopStopRunnable = new Runnable() {
        @Override
        public void run() {
            log("tryToLoopStopScan");
            clearScanner("tryToLoopStopScan");
            if (!isReadyToLoop("tryToLoopStopScan")) {
                log("tryToLoopStopScan, fail, isReadyToLoop: false");
                return;
            }
            log("tryToLoopStopScan, ok");
            handler.postDelayed(loopStartRunnable, scanInterval);
        }
    };

    public final Runnable loopStartRunnable = new Runnable() {
        @Override
        public void run() {
            startScan("startScanRunnable");
        }
    };

    /**
     * The callbacks only log failures or post work to the handler, so parsing and listener calls
     * run on the loop's thread.
     */
    public final ScanCallback scanCallback = new ScanCallback() {

        @Override
        public void onScanFailed(final int errorCode) {
            super.onScanFailed(errorCode);
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        log("onScanFailed, errorCode: " + errorCode);
                    }
                });
            }
        }

        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            super.onScanResult(callbackType, result);
            // Results that arrive after stop are dropped before any work is posted.
            if (!isStarted) {
                return;
            }
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        IBeaconData iBeaconData = IBeaconParser.parse(result);
                        if (iBeaconData == null) return;
                        // Copying under the lock lets listeners add or remove themselves inside
                        // onBeaconDetected without breaking the iteration, and the lock is not
                        // held while they run.
                        final ArrayList<IBeaconListener> snapshot;
                        synchronized (listeners) {
                            snapshot = new ArrayList<>(listeners);
                        }
                        for (IBeaconListener listener : snapshot) {
                            listener.onBeaconDetected(iBeaconData);
                        }
                    }
                });
            }
        }
    };

    /**
     * Removing both loop runnables before stopping leaves no pending start or stop, so at most one
     * cycle is ever scheduled; the scanner reference is dropped and isScanning reset even when
     * stopScan throws.
     */
    public final void clearScanner(String refer) {
        log("clearScannerAndLoop, refer: " + refer);
        if (handler != null) {
            handler.removeCallbacks(loopStopRunnable);
            handler.removeCallbacks(loopStartRunnable);
        }
        if (bleScanner != null) {
            try {
                bleScanner.stopScan(scanCallback);
            } catch (SecurityException e) {
                log("clearScannerAndLoop, stopScan error:" + e.getMessage());
            } catch (Exception e) {
                log("clearScannerAndLoop, stopScan error:" + e.getMessage());
            }
        }
        isScanning = false;
        bleScanner = null;
    }

    /**
     * Only the exact value 400 counts as usable; any other code, including the initial -1, gives
     * false.
     */
    public final boolean isReadyToLoop(String refer) {
        if (!isStarted) { // 软开关先保证是开着的
            log("isReadyToLoop-" + refer + ": false, not isStarted");
            return false;
        }
        if (handler == null) {
            log("isReadyToLoop-" + refer + ": false, no handler");
            return false;
        }
        if (errorCode == 400) {
            log("isReadyToLoop-" + refer + ": true");
            return true;
        }
        log("isReadyToLoop-" + refer + ": false, error code:" + errorCode);
        return false;
    }

    /** Listener calls run on the handler thread; a listener is held once. */
    public final void addBeaconListener(IBeaconListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public final void removeBeaconListener(IBeaconListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Turns the loop on with the given work handler. Scanning begins once the bluetooth state is
     * usable (errorCode 400, see onBlueStatusChanged). False without a handler.
     */
    public final boolean start(Handler workHandler) {
        if (workHandler == null) {
            log("start, fail, no handler");
            return false;
        }
        handler = workHandler;
        isStarted = true;
        handler.post(loopStartRunnable);
        return true;
    }

    /** Turns the loop off and stops a running scan. */
    public final void stop() {
        // Cleared at once so any loop runnable still queued fails isReadyToLoop; the scan itself
        // is stopped on the handler thread, or directly when no handler was ever set.
        isStarted = false;
        final Handler h = handler;
        if (h != null) {
            h.post(new Runnable() {
                @Override
                public void run() {
                    clearScanner("stop");
                }
            });
        } else {
            clearScanner("stop");
        }
    }

    /**
     * Bluetooth state changed: the error state becomes errorCode; the loop restarts when it is
     * usable again and the scan stops when it is not.
     */
    public final void onBlueStatusChanged(int currentState, final int curErrState) {
        log("onBlueStatusChanged, state: " + currentState + ", err: " + curErrState);
        final Handler h = handler;
        // Without a handler the state is only stored, so a later start sees it at its first
        // isReadyToLoop check.
        if (h == null) {
            errorCode = curErrState;
            return;
        }
        h.post(new Runnable() {
            @Override
            public void run() {
                errorCode = curErrState;
                if (isReadyToLoop("onBlueStatusChanged")) {
                    // A running scan is left alone, so repeated usable states do not restart it in
                    // the middle of a period.
                    if (!isScanning) {
                        startScan("onBlueStatusChanged");
                    }
                } else {
                    clearScanner("onBlueStatusChanged");
                }
            }
        });
    }

    public final void startScan(String refer) {
        log("tryToLoopStartScan, refer: " + refer);
        // 先把上一个scanner去掉
        clearScanner("tryToLoopStartScan-" + refer);
        if (!isReadyToLoop("tryToLoopStartScan")) {
            log("tryToLoopStartScan, fail, isReadyToLoop: false");
            return;
        }
        // 尝试获取扫描器
        BluetoothLeScanner bluetoothLeScanner = null;
        Context context = AppContextHolder.getContext();
        if (context == null) {
            log("tryToInitScaner, fail, no context");
        } else {
            BluetoothAdapter bluetoothAdapter = BluetoothLocHelper.getBluetoothAdapter(context);
            if (bluetoothAdapter == null) {
                log("tryToInitScaner, fail, no bluetooth adapter");
            } else {
                bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
                if (bluetoothLeScanner == null) {
                    log("tryToInitScaner, fail, no bluetoothLeScanner");
                } else {
                    log("tryToInitScaner, ok");
                }
            }
        }
        // Stored even when null, so clearScanner later stops exactly the scanner that was started.
        bleScanner = bluetoothLeScanner;

        String tag = "tryToLoopStartScan, ";
        if (bluetoothLeScanner != null) {
            try {
                bluetoothLeScanner.startScan(scanFilters, scanSettings, scanCallback);
                isScanning = true;
                // handler is non-null here because isReadyToLoop passed above.
                handler.postDelayed(loopStopRunnable, scanPeriod);
                log(tag + "ok");
                return;
            } catch (SecurityException e) {
                tag += "error: " + e.getMessage();
            } catch (Exception e) {
                tag += "error: " + e.getMessage();
            }
        } else {
            tag += "fail, bluetoothLeScanner is null";
        }
        // scan error
        if (!isScanning) {
            log(tag + ", goto retry...");
            handler.postDelayed(loopStartRunnable, scanInterval);
        }

    }
}
