/*
 * Singleton that runs periodic BLE and classic Bluetooth discovery and reports nearby devices to
 * registered listeners. Adding a listener calls startScan, which does nothing once started; it
 * checks permissions and adapter state, launches the scan thread and starts classic discovery.
 * Removing the last listener calls stopScan. The scan callback and the discovery receiver only
 * post messages to scanHandler, and the scan thread updates bleScanResults and classicDevices and
 * decides when to notify. A loop tick or discovery event that finds more than scanMaxTimeThreshold
 * ms since lastStartTime stops everything; clearLastStartTime pushes that limit forward.
 */
package com.telvevan.common.tracesdk;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.alibaba.fastjson.parser.deserializer.b_2;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.BluetoothInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class BluetoothMonitor {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile BluetoothMonitor instance;
    public BluetoothAdapter bluetoothAdapter;
    public Context context;

    @SuppressLint({"MissingPermission"})
    public BluetoothLeScanner bleScanner;

    @SuppressLint({"MissingPermission"})
    public final BleScanCallback bleScanCallback = new BleScanCallback();
    /**
     * Created on the scan thread when its looper is ready and set to null by stopScan. Senders
     * check it for null and for a live looper thread before posting.
     */
    public Handler scanHandler;
    /**
     * volatile because the scan callback, the receiver and the scan loop read it without holding
     * the monitor lock.
     */
    public volatile boolean started;
    /**
     * Wall-clock ms of the last BLE scan start; the initial 0 lets the first loop tick start a
     * scan.
     */
    public long lastBleScanTime = 0;
    public long lastCleanupTime = 0;
    /**
     * -1 means no BLE notification timer has started yet; the scan thread sets it on first use, as
     * it does lastClassicNotifyTime.
     */
    public long lastBleNotifyTime = -1;
    public long lastClassicNotifyTime = -1;
    /**
     * Wall-clock ms of the last successful startScan. The scanMaxTimeThreshold checks are skipped
     * while it is 0.
     */
    public long lastStartTime = 0;
    /**
     * Maps each device address to its ScanResult list in arrival order. The scan thread writes it,
     * and getNewBleBluetonthList reads it.
     */
    public ConcurrentHashMap bleScanResults;
    /**
     * Maps each MAC as a long to its classic device builder; the map is cleared by each
     * startClassicScan.
     */
    public ConcurrentHashMap classicDevices;
    public final ArrayList<ScanFilter> scanFilters = new ArrayList<>();
    public final ScanSettings.Builder scanSettingsBuilder = new ScanSettings.Builder();
    /**
     * Copy-on-write, so the scan thread can iterate listeners while other threads add or remove
     * them; adding an equal listener twice keeps one entry.
     */
    public CopyOnWriteArraySet<BluetoothListener> listeners;
    public IntentFilter classicIntentFilter;
    public final BroadcastReceiver classicReceiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        @SuppressLint({"MissingPermission"})
        public final void onReceive(Context context, Intent intent) {
            // Only device-found broadcasts received while a scan is running are handled.
            if (BluetoothMonitor.this.started && Objects.equals(intent.getAction(), BluetoothDevice.ACTION_FOUND)) {
                // A discovery event that arrives after the maximum scan time stops all scanning
                // instead of being stored.
                if (BluetoothMonitor.this.lastStartTime > 0 && System.currentTimeMillis() - BluetoothMonitor.this.lastStartTime > BluetoothMonitor.this.params.scanMaxTimeThreshold) {
                    BluetoothMonitor.this.stopScan();
                    return;
                }
                // Classic results are processed on the BLE scan thread, so they are dropped
                // whenever that thread is not running, including when bleEnable leaves it
                // unstarted.
                if (BluetoothMonitor.this.scanHandler == null || !BluetoothMonitor.this.scanHandler.getLooper().getThread().isAlive()) {
                    return;
                }
                BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (bluetoothDevice == null) {
                    return;
                }
                short shortExtra = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) Byte.MAX_VALUE);
                if (shortExtra > BluetoothMonitor.this.params.rssiThreshold) {
                    return;
                }
                // arg1 carries the RSSI; arg2 is unused and set to -1.
                BluetoothMonitor.this.scanHandler.obtainMessage(2, shortExtra, -1, bluetoothDevice).sendToTarget();
            }
        }
    };
    /**
     * Loaded once in the constructor and not refreshed anywhere here.
     */
    public ApolloProxy.BluetoothParams params;

    public final Runnable bleScanLooper = new Runnable() {
        @Override // java.lang.Runnable
        @SuppressLint({"MissingPermission"})
        public final void run() {
            // Returning without reposting ends the loop after a stop.
            if (!BluetoothMonitor.this.started) {
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            if (BluetoothMonitor.this.lastStartTime > 0 && currentTimeMillis - BluetoothMonitor.this.lastStartTime > BluetoothMonitor.this.params.scanMaxTimeThreshold) {
                BluetoothMonitor.this.stopScan();
                return;
            }
            try {
                BluetoothMonitor.this.bleScanner.stopScan(BluetoothMonitor.this.bleScanCallback);
                // Each tick stops the current scan, and a new one starts only after more than
                // 15000 ms since the last start. For example, with a 10000 ms tick, a scan started
                // at 0 is stopped at 10000 and the next one starts at 20000.
                if (currentTimeMillis - BluetoothMonitor.this.lastBleScanTime > 15000 && BluetoothMonitor.this.bleScanner != null && BluetoothMonitor.this.isBluetoothEnable() && BluetoothMonitor.this.isSupportBle()) {
                    BluetoothMonitor.this.bleScanner.startScan(BluetoothMonitor.this.scanFilters, BluetoothMonitor.this.scanSettingsBuilder.build(), BluetoothMonitor.this.bleScanCallback);
                    BluetoothMonitor.this.lastBleScanTime = currentTimeMillis;
                }
            } catch (Exception e) {
                // Failures are logged and the loop still reposts below.
                LogHelper.getInstance().logBamai("mBleScanLooper fail:" + Log.getStackTraceString(e));
            }
            if (BluetoothMonitor.this.scanHandler != null) {
                // The loop repeats every bleScanLooperTimeThreshold ms for as long as a handler
                // exists.
                BluetoothMonitor.this.scanHandler.postDelayed(this, BluetoothMonitor.this.params.bleScanLooperTimeThreshold);
            }
        }
    };

    @SuppressLint({"MissingPermission"})
    public class BleScanCallback extends ScanCallback {
        public BleScanCallback() {
        }

        @Override
        public void onScanResult(int i, ScanResult scanResult) {
            if (!BluetoothMonitor.this.started) {
                return;
            }
            if (BluetoothMonitor.this.scanHandler == null || !BluetoothMonitor.this.scanHandler.getLooper().getThread().isAlive()) {
                return;
            }
            // The callback only hands the result to the scan thread, which alone updates
            // bleScanResults.
            BluetoothMonitor.this.scanHandler.obtainMessage(1, scanResult).sendToTarget();
        }
    }

    public static byte[] convertBlueInfo2ByteArray(List<BluetoothInfo.Bluetooth> list) {
        // Wraps the list in a BluetoothInfo stamped with the current time and serialises it. Any
        // throwable from building or encoding returns null instead of bytes.
        BluetoothInfo.Builder builder = new BluetoothInfo.Builder();
        builder.time(System.currentTimeMillis());
        builder.bluetooth = new ArrayList(list);
        try {
            return builder.build().toByteArray();
        } catch (Throwable unused) {
            return null;
        }
    }

    @SuppressLint({"MissingPermission"})
    public BluetoothMonitor(Context context) {
        // With a null context the constructor returns at once, leaving params, the maps, the
        // listener set and every other field assigned below null.
        if (context == null) {
            return;
        }
        this.bleScanResults = new ConcurrentHashMap();
        this.classicDevices = new ConcurrentHashMap();
        this.listeners = new CopyOnWriteArraySet<>();
        // The application context is kept so the long-lived singleton holds no shorter-lived
        // context.
        this.context = context.getApplicationContext();
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.classicIntentFilter = new IntentFilter();
        this.classicIntentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
        if (bluetoothAdapter != null) {
            // Without an adapter the scanner stays null; startScan tries to fetch it again later.
            this.bleScanner = bluetoothAdapter.getBluetoothLeScanner();
        }
        this.params = ApolloProxy.getInstance().requestBluetoothParams();
        LogHelper.getInstance().logBamai("[BluetoothMonitor] mBluetoothParams=" + this.params.toString());
        // bleScanModel values 1 and 2 pass through unchanged, and any other value becomes 0.
        this.scanSettingsBuilder.setScanMode(this.params.bleScanModel == 2 ? 2 : this.params.bleScanModel == 1 ? 1 : 0);
        if (Build.VERSION.SDK_INT >= 31) {
            b_2.p(this.scanSettingsBuilder);
            b_2.x(this.scanSettingsBuilder);
            this.scanSettingsBuilder.setCallbackType(1);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            this.scanSettingsBuilder.setMatchMode(1);
            this.scanSettingsBuilder.setNumOfMatches(3);
        }
        try {
            // Apple manufacturer id (76) with the iBeacon prefix bytes
            this.scanFilters.add(new ScanFilter.Builder().setManufacturerData(76, new byte[]{2, 21}).build());
            LogHelper.getInstance().logBamai("创建了严格的标准 iBeacon 过滤器");
        } catch (Exception e) {
            LogHelper.getInstance().logBamai("创建严格过滤器失败: " + e.getMessage());
        }
    }

    @SuppressLint({"MissingPermission"})
    public final synchronized void startClassicScan() {
        if (!isBluetoothEnable()) {
            return;
        }
        // Devices from a previous run are cleared on each start.
        this.classicDevices.clear();
        // The receiver is registered only while started, which is why startScan sets the flag
        // first; stopClassicScan unregisters under the same condition.
        if (this.started && isBluetoothEnable()) {
            if (Build.VERSION.SDK_INT >= 34) {
                b_2.q(this.context, this.classicReceiver, this.classicIntentFilter);
            } else {
                this.context.registerReceiver(this.classicReceiver, this.classicIntentFilter);
            }
        }
        if (this.bluetoothAdapter != null) {
            try {
                // Cancelling a running discovery first means startDiscovery always begins a fresh
                // one.
                if (this.bluetoothAdapter.isDiscovering()) {
                    this.bluetoothAdapter.cancelDiscovery();
                }
                this.bluetoothAdapter.startDiscovery();
            } catch (Exception e) {
                LogHelper.getInstance().logBamai("startScanClassicBluetooth, e:" + e);
            }
        }
    }

    @SuppressLint({"MissingPermission"})
    public final synchronized void stopClassicScan() {
        if (!isBluetoothEnable()) {
            return;
        }
        if (this.started) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which is caught and logged here.
                this.context.unregisterReceiver(this.classicReceiver);
            } catch (Exception e) {
                LogHelper.getInstance().logBamai("unRegisterClassicDevice, e:" + e);
            }
        }
        if (this.bluetoothAdapter != null) {
            try {
                if (this.bluetoothAdapter.isDiscovering()) {
                    this.bluetoothAdapter.cancelDiscovery();
                }
            } catch (Exception e) {
                LogHelper.getInstance().logBamai("stopScanClassicBluetooth, e:" + e);
            }
        }
    }

    public boolean hasFineLocPermission() {
        // A result of 0 from checkPermission is treated as granted.
        return PermissionUtils.checkPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == 0;
    }

    public boolean isSupportBle() {
        try {
            return this.context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
        } catch (Exception unused) {
            return false;
        }
    }

    public boolean hasBluetoothPermission() {
        // From API 31 only BLUETOOTH_SCAN is checked; below that, both BLUETOOTH and
        // BLUETOOTH_ADMIN must be granted.
        if (Build.VERSION.SDK_INT >= 31) {
            return PermissionUtils.checkPermission(this.context, "android.permission.BLUETOOTH_SCAN") == 0;
        }
        Context context = this.context;
        return PermissionUtils.checkPermission(context, "android.permission.BLUETOOTH") == 0 && PermissionUtils.checkPermission(context, "android.permission.BLUETOOTH_ADMIN") == 0;
    }

    public boolean isBluetoothOn() {
        BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public boolean isBluetoothEnable() {
        // Returns true only when Bluetooth permission, fine location permission and an enabled
        // adapter are all present, checked in that order.
        if (!hasBluetoothPermission()) {
            return false;
        }
        return hasFineLocPermission() ? isBluetoothOn() : false;
    }

    public boolean hasConnectPermission() {
        // Below API 31 there is no separate connect permission to check, so the result is true.
        if (Build.VERSION.SDK_INT < 31) {
            return true;
        }
        return PermissionUtils.checkPermission(this.context, "android.permission.BLUETOOTH_CONNECT") == 0;
    }

    public static BluetoothMonitor getInstance(Context context) {
        // The context passed on the first call is the one kept; contexts passed on later calls are
        // ignored.
        if (instance == null) {
            synchronized (BluetoothMonitor.class) {
                if (instance == null) {
                    instance = new BluetoothMonitor(context);
                }
            }
        }
        return instance;
    }

    public synchronized void setBluetoothListener(BluetoothListener bluetoothListener) throws Exception {
        this.listeners.add(bluetoothListener);
        // If startScan throws, the exception reaches the caller and the listener still stays in
        // the set.
        startScan();
    }

    public synchronized void removeBluetoothListener(BluetoothListener bluetoothListener) {
        this.listeners.remove(bluetoothListener);
        // Scanning stops only when the last listener is removed.
        if (this.listeners.isEmpty()) {
            stopScan();
        }
    }

    public boolean isStart() {
        return this.started;
    }

    /**
     * Checks run in order: permission, adapter on, adapter present. Each failure is tracked and
     * thrown, and started stays false. The flag is set after the scan thread is launched and
     * before classic discovery starts, so a second call returns early.
     */
    public synchronized void startScan() throws Exception {
        if (this.started) {
            return;
        }
        if (!hasBluetoothPermission()) {
            OmegaUtils.trackLocSDKBlueStatus(context, "fail: no hasBluetoothPermission");
            throw new Exception("no hasBluetoothPermission");
        } else if (!isBluetoothOn()) {
            OmegaUtils.trackLocSDKBlueStatus(context, "fail: bluetooth off");
            throw new Exception("bluetooth off");
        } else if (this.bluetoothAdapter == null) {
            OmegaUtils.trackLocSDKBlueStatus(context, "fail: mBluetoothAdapter == null");
            throw new NullPointerException("mBluetoothAdapter == null");
        } else {
            if (this.bleScanner == null) {
                if (isBluetoothEnable()) {
                    // A scanner that stopScan cleared, or that was missing at construction, is
                    // fetched again here.
                    this.bleScanner = this.bluetoothAdapter.getBluetoothLeScanner();
                }
                if (this.bleScanner == null) {
                    OmegaUtils.trackLocSDKBlueStatus(context, "fail: mBluetoothLeScanner == null");
                    throw new NullPointerException("mBluetoothLeScanner == null");
                }
            }
            // The BLE thread runs when bleEnable is positive or in debug builds. Its looper
            // installs scanHandler and starts bleScanLooper.
            if (this.params.bleEnable > 0 || Config.DEBUG) {
                OmegaUtils.trackLocSDKBlueStatus(context, "success: ble");
                Thread scanThread = new BluetoothMonitor$3(this);
                scanThread.setUncaughtExceptionHandler(new BluetoothMonitor$4());
                scanThread.start();
            }
            this.lastStartTime = System.currentTimeMillis();
            // This must come before startClassicScan, which registers classicReceiver only while
            // started is true. If neither BLE nor classic scanning is enabled, started still
            // becomes true with nothing running.
            this.started = true;
            if (this.params.classicEnable > 0 || Config.DEBUG) {
                OmegaUtils.trackLocSDKBlueStatus(context, "success: classic");
                startClassicScan();
            }
        }
    }

    @SuppressLint({"MissingPermission"})
    public synchronized void stopScan() {
        if (this.started) {
            if (this.params.bleEnable > 0 || Config.DEBUG) {
                if (this.bleScanner != null) {
                    try {
                        this.bleScanner.stopScan(this.bleScanCallback);
                    } catch (Exception e) {
                        LogHelper.getInstance().logBamai("stopScan fail:" + Log.getStackTraceString(e));
                    }
                    // Clearing the scanner makes the next startScan fetch it from the adapter
                    // again.
                    this.bleScanner = null;
                }
                if (this.scanHandler != null) {
                    // Pending ticks and messages are removed before the looper quits, which ends
                    // BluetoothScanThread. The null handler then makes the callback and the
                    // receiver drop events.
                    this.scanHandler.removeCallbacksAndMessages(null);
                    this.scanHandler.getLooper().quit();
                    this.scanHandler = null;
                }
            }
            if (this.params.classicEnable > 0) {
                stopClassicScan();
            }
            this.started = false;
        }
    }

    public void clearLastStartTime() {
        // Resetting the start time gives another full scanMaxTimeThreshold before the automatic
        // stop.
        this.lastStartTime = System.currentTimeMillis();
    }

    public synchronized List<BluetoothInfo.Bluetooth> getNewBleBluetonthList(int timeWindowInSeconds, int maxCount) {
        // Ages are measured on the boot clock in nanoseconds, the same clock that
        // getTimestampNanos uses.
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        ArrayList bluetoothList = new ArrayList();
        for (Object key : this.bleScanResults.keySet()) {
            String address = (String) key;
            List history = (List) this.bleScanResults.get(address);
            if (history != null && !history.isEmpty()) {
                ArrayList snapshot = new ArrayList(history);
                // The last element is the newest result, because the scan thread appends results
                // in arrival order.
                ScanResult latest = (ScanResult) snapshot.get(snapshot.size() - 1);
                if (latest == null) {
                    continue;
                } else if (elapsedRealtimeNanos - latest.getTimestampNanos() > timeWindowInSeconds * 1000000000L) {
                    continue;
                } else {
                    long windowNanos = 1000000000;
                    // If the newest result is at most one second old, the RSSI is the rounded mean
                    // of every result from the last second; otherwise the newest result's own RSSI
                    // is used.
                    if (elapsedRealtimeNanos - latest.getTimestampNanos() <= 1000000000) {
                        // average the RSSI of the results seen within the last second
                        int rssiSum = 0;
                        int count = 0;
                        ScanResult firstRecent = null;
                        for (int size = snapshot.size() - 1; size >= 0; size--) {
                            ScanResult item = (ScanResult) snapshot.get(size);
                            if (elapsedRealtimeNanos - item.getTimestampNanos() <= windowNanos) {
                                if (firstRecent == null) {
                                    firstRecent = item;
                                }
                                // For example, readings of -60 and -63 average to -61.5, which
                                // Math.round turns into -61.
                                rssiSum += item.getRssi();
                                count++;
                                windowNanos = 1000000000;
                            }
                        }
                        if (count > 0) {
                            // Only the newest result is parsed, carrying the averaged RSSI; a null
                            // from parse leaves this address out.
                            BluetoothInfo.Bluetooth averaged = IBeaconParser.parse(latest, Math.round((rssiSum * 1.0f) / count), this.context);
                            if (averaged != null) {
                                bluetoothList.add(averaged);
                            }
                        }
                    } else {
                        BluetoothInfo.Bluetooth bluetooth = IBeaconParser.parse(latest, latest.getRssi(), this.context);
                        if (bluetooth != null) {
                            bluetoothList.add(bluetooth);
                        }
                    }
                }
            }
        }
        // Below maxCount the list is returned unsorted, in map order. At or above maxCount it is
        // sorted by time, newest first, and cut; for example, 8 entries with maxCount 5 keep the 5
        // newest, and a maxCount of 0 gives an empty list.
        if (bluetoothList.size() < maxCount) {
            return bluetoothList;
        }
        Collections.sort(bluetoothList, new BluetoothMonitor$5());
        return new ArrayList(bluetoothList.subList(0, Math.min(maxCount, bluetoothList.size())));
    }
}
