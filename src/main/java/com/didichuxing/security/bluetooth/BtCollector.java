/*
 * Gathers a one-shot snapshot of Bluetooth devices for a caller: paired devices, devices connected
 * over GATT, one entry for the local adapter, and nearby devices found by classic discovery. Each
 * source gets its own timestamp and error text, and the result adds a block of switch and
 * permission states. collect does all its work in a task posted through AsyncUtils and registers
 * the collector in a static map keyed by the callback, so cancel can find it. Each source is
 * trimmed by limitDevices to the requested count, and the result reaches the callback through
 * finish or through an early error path that also drops the map entry.
 */
package com.didichuxing.security.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.security.bluetooth.BtResult.BtDeviceInfo;
import com.didichuxing.security.bluetooth.utils.AsyncUtils;
import com.didichuxing.security.bluetooth.utils.BtUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class BtCollector {
    /**
     * Holds the raw outcome of each source: a map keyed by device address, the time that source
     * was started, and an error string that stays null when the source succeeded.
     */
    public static class BtDevices {
        public HashMap bondedDevices;
        public HashMap connectedDevices;
        public HashMap scanDevices;
        public HashMap localDevices;
        public long bondedTime;
        public long connectedTime;
        public long scanTime;
        public long localTime;
        public String bondedError;
        public String connectedError;
        public String scanError;
        public String localError;
    }

    /**
     * Maps each pending BtCallback to the collector serving it; collect adds the entry and each
     * completion path removes it, so cancel only acts on requests still in flight.
     */
    public static final HashMap callbacks = new HashMap<BtCallback, BtCollector>();
    /**
     * Target SDK of the host app, read once and cached for all later collections; it is -1 when
     * the package lookup fails, which makes the targetSdk < 31 check in onException true.
     */
    public static Integer targetSdk;

    /**
     * Stops a pending collection: clearing the collector's callback makes finish deliver nothing,
     * and leaving the shared scan lets discovery stop once no other collector waits on it.
     */
    public static void cancel(final BtCallback callback) {
        if (null == callback) {
            return;
        }
        AsyncUtils.post(new Runnable() {
            @Override
            public void run() {
                BtCollector btc = (BtCollector) callbacks.remove(callback);
                if (null == btc) {
                    return;
                }
                if (null != btc.callback) {
                    btc.callback = null;
                }
                if (null != btc.scanner && null != btc.scanCallback) {
                    BtScanner.quitScan(btc.scanner, btc.scanCallback);
                }
            }
        });
    }

    public static void collect(final Context context, final BtParam param, final BtCallback callback) {
        if (null == context || null == param || null == callback) {
            return;
        }
        // Uses the application context, which lives as long as the process, for every system call
        // and for receiver registration.
        final BtCollector collector = new BtCollector(context.getApplicationContext());
        AsyncUtils.post(new Runnable() {
            @Override
            public void run() {
                callbacks.put(callback, collector);
                collector.param = param;
                collector.callback = callback;
                int ts = -1;
                // Only the first collection reads the package info; a failure caches -1 so the
                // lookup is not retried.
                if (null == targetSdk) {
                    try {
                        ApplicationInfo appInfo = collector.context.getPackageManager()
                                .getApplicationInfo(collector.context.getPackageName(), 0);
                        if (null != appInfo) {
                            ts = appInfo.targetSdkVersion;
                        }
                    } catch (Throwable t) {
                        ts = -1;
                    }
                    targetSdk = ts;
                }
                collector.extra.sdkVersion = "1.0.11";
                collector.extra.systemApiLevel = Build.VERSION.SDK_INT;
                collector.extra.targetApiLevel = targetSdk.intValue();
                collector.extra.switchBluetooth =
                        BtUtils.isBluetoothSwitchOpen(collector.context) ? 1 : 0;
                collector.extra.switchLocation = BtUtils.isLocationSwitchOpen(collector.context) ? 1 : 0;
                // From API 31 Bluetooth access is split into the BLUETOOTH_CONNECT and
                // BLUETOOTH_SCAN runtime permissions, so those are recorded instead of the single
                // legacy flag.
                if (Build.VERSION.SDK_INT >= 31) {
                    collector.extra.permissionBluetoothConnect =
                            BtUtils.isBluetoothConnectPermissionGranted(collector.context) ? 1 : 0;
                    collector.extra.permissionBluetoothScan =
                            BtUtils.isBluetoothScanPermissionGranted(collector.context) ? 1 : 0;
                } else {
                    collector.extra.permissionBluetooth = BtUtils.isBluetoothPermissionGranted(collector.context) ? 1 : 0;
                }
                collector.extra.permissionLocation = BtUtils.isLocationPermissionGranted(collector.context) ? 1 : 0;
                // Below API 31 the legacy permission gates everything, so every source reports the
                // same error and no adapter call is made; on 31+ the finer permissions are checked
                // later instead.
                if (Build.VERSION.SDK_INT < 31 &&
                        1 != collector.extra.permissionBluetooth) {
                    callbacks.remove(callback);
                    callback.onFinish(collector.buildResult(errorDevices("need bluetooth permission")));
                    return;
                }
                Throwable err = null;
                BluetoothManager btm = null;
                try {
                    btm = (BluetoothManager) SystemUtils.getSystemService(collector.context, Context.BLUETOOTH_SERVICE);
                } catch (Throwable t) {
                    btm = null;
                    err = t;
                }
                // Each early exit removes the map entry itself before calling back, because finish
                // is not used on these paths.
                if (null == btm) {
                    callbacks.remove(callback);
                    callback.onFinish(collector.buildResult(errorDevices(null != err ? err.toString() : "bluetoothManager is null")));
                    return;
                }
                BluetoothAdapter adp = null;
                try {
                    adp = btm.getAdapter();
                } catch (Throwable t) {
                    adp = null;
                    err = t;
                }
                if (null == adp) {
                    callbacks.remove(callback);
                    callback.onFinish(collector.buildResult(errorDevices(null != err ? err.toString() : "bluetoothAdapter is null")));
                    return;
                }
                // Checked only after the adapter is obtained, so a missing manager or adapter is
                // reported ahead of a switched-off radio.
                if (1 != collector.extra.switchBluetooth) {
                    callbacks.remove(callback);
                    callback.onFinish(collector.buildResult(errorDevices("bluetooth is close")));
                    return;
                }
                final BtDevices localDevices = new BtDevices();
                // Without BLUETOOTH_CONNECT the paired, connected and local sources get empty maps
                // and one shared error, but the scan checks below still run, so nearby devices can
                // still be reported.
                if (Build.VERSION.SDK_INT >= 31 &&
                        1 != collector.extra.permissionBluetoothConnect) {
                    localDevices.localError = localDevices.connectedError = localDevices.bondedError =
                            "need bluetooth_connect permission";
                    localDevices.localTime = localDevices.connectedTime = localDevices.bondedTime =
                            System.currentTimeMillis();
                    localDevices.bondedDevices = new HashMap();
                    localDevices.connectedDevices = new HashMap();
                    localDevices.localDevices = new HashMap();
                } else {
                    localDevices.bondedTime = System.currentTimeMillis();
                    try {
                        localDevices.bondedDevices = collector.collectBonded(adp, param.count);
                    } catch (Throwable t) {
                        localDevices.bondedError = t.toString();
                        localDevices.bondedDevices = new HashMap();
                    }
                    localDevices.connectedTime = System.currentTimeMillis();
                    try {
                        localDevices.connectedDevices = collector.collectConnected(btm, param.count);
                    } catch (Throwable t) {
                        localDevices.connectedError = t.toString();
                        localDevices.connectedDevices = new HashMap();
                    }
                    // Adds paired devices that BtUtils reports as connected but that the GATT
                    // query did not return, reusing the paired entry; these additions are not
                    // trimmed by limitDevices.
                    for (Iterator<HashMap.Entry<String, BtDeviceInfo>> iter =
                         localDevices.bondedDevices.entrySet().iterator(); iter.hasNext(); ) {
                        HashMap.Entry<String, BtDeviceInfo> z = iter.next();
                        String key = z.getKey();
                        if (!localDevices.connectedDevices.containsKey(key)) {
                            if (BtUtils.isConnected(adp, key)) {
                                localDevices.connectedDevices.put(key, z.getValue());
                            }
                        }
                    }
                    // The local entry uses the paired map to choose its state, so it must run
                    // after collectBonded; on failure localDevices is left null and buildResult
                    // then sends no data for it.
                    localDevices.localTime = System.currentTimeMillis();
                    try {
                        localDevices.localDevices = adapterDeviceMap(adp, localDevices.bondedDevices);
                    } catch (Throwable t) {
                        localDevices.localError = t.toString();
                        localDevices.localDevices = null;
                    }
                }
                localDevices.scanTime = System.currentTimeMillis();
                // Each unmet scan precondition ends the request through finish with the results
                // already gathered and only scanError set; scanTime above is stamped first, so a
                // skipped scan still reports a time.
                if (1 != collector.extra.permissionLocation) {
                    localDevices.scanError = "need location permission";
                    collector.finish(localDevices);
                    return;
                }
                if (1 != collector.extra.switchLocation) {
                    localDevices.scanError = "location is close";
                    collector.finish(localDevices);
                    return;
                }
                if (Build.VERSION.SDK_INT >= 31 &&
                        1 != collector.extra.permissionBluetoothScan) {
                    localDevices.scanError = "need bluetooth_scan permission";
                    collector.finish(localDevices);
                    return;
                }
                // The callback writes into the same localDevices object, so the paired, connected
                // and local results gathered above are delivered together with the scan.
                collector.scanCallback = new BtScanner.BtScanCallback() {
                    @Override
                    public void onSuccess(List<BtResult.BtDeviceInfo> scanned) {
                        // Passing the paired map makes limitDevices rank paired devices ahead of
                        // unpaired ones when trimming the scan list.
                        localDevices.scanDevices = collector.limitDevices(scanned, param.count, localDevices.bondedDevices);
                        collector.finish(localDevices);
                    }

                    @Override
                    public void onException(String error) {
                        localDevices.scanError = error;
                        // When the app targets below API 31 but runs on 31+, a failed scan also
                        // tags empty paired or connected lists that have no error of their own.
                        // Example: targetSdk 30 on API 33 with no paired devices and no
                        // bondedError gets the nearby-permission note.
                        if (targetSdk < 31 && Build.VERSION.SDK_INT >= 31) {
                            /*
                             * acquired the bonded or the connected but occurred exception
                             * perhaps due to a lack of nearby device permissions
                             */
                            if (localDevices.bondedDevices.isEmpty() &&
                                    TextUtils.isEmpty(localDevices.bondedError)) {
                                localDevices.bondedError = "perhaps due to a lack of nearby device permissions";
                            }
                            if (localDevices.connectedDevices.isEmpty() &&
                                    TextUtils.isEmpty(localDevices.connectedError)) {
                                localDevices.connectedError = "perhaps due to a lack of nearby device permissions";
                            }
                        }
                        collector.finish(localDevices);
                    }
                };
                // timeoutTask starts null and is set only by startScan, so quitScan can tell
                // whether a pending delivery exists.
                BtScanner scanner = new BtScanner();
                scanner.timeoutTask = null;
                scanner.context = collector.context;
                scanner.adapter = adp;
                collector.scanner = scanner;
                // If a scan is already running, this call only queues the callback, and the
                // results come from that scan.
                BtScanner.joinScan(scanner, collector.scanCallback);
            }
        });
    }

    /**
     * Builds a map with one entry for the phone's own adapter: its name, a classic type and the
     * smartphone device class. Its bond state depends on whether the paired map is empty, so the
     * caller must pass a non-null map.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static HashMap adapterDeviceMap(BluetoothAdapter adp, HashMap bondedDevices) {
        HashMap map = new HashMap<String, BtDeviceInfo>();

        BtDeviceInfo devInfo = new BtDeviceInfo();
        devInfo.name = adp.getName();
        int state = BluetoothAdapter.STATE_OFF;
        if (bondedDevices.isEmpty()) {
            /* off */
            state = BluetoothAdapter.STATE_OFF;
        } else {
            /* on */
            state = BluetoothAdapter.STATE_ON;
        }
        devInfo.bondState = BluetoothDevice.BOND_BONDING == state ?
                "bonding" :
                (BluetoothDevice.BOND_BONDED == state ? "bonded" : "unbonded");
        devInfo.type = "classic";
        devInfo.majorCls = BluetoothClass.Device.Major.PHONE;
        devInfo.cls = BluetoothClass.Device.PHONE_SMART;
        map.put(devInfo.address, devInfo);

        return map;
    }

    /**
     * Builds a BtDevices in which all four sources share one error and one timestamp and have no
     * maps, for requests where nothing could be collected.
     */
    public static BtDevices errorDevices(String error) {
        BtDevices bts = new BtDevices();
        bts.localError = bts.scanError = bts.connectedError = bts.bondedError = error;
        bts.localTime = bts.scanTime = bts.connectedTime = bts.bondedTime = System.currentTimeMillis();

        return bts;
    }

    /**
     * Switch, permission and version details filled in by collect and attached to every result
     * this collector builds.
     */
    public final BtResult.BtExtra extra;
    public Context context = null;
    public BtParam param = null;
    public BtCallback callback = null;
    public BtScanner scanner;
    public BtScanner.BtScanCallback scanCallback;

    public BtCollector(Context ctx) {
        extra = new BtResult.BtExtra();
        context = ctx;
    }

    /**
     * Turns each source's map into a BtData holding its values, time and error. Each section has
     * its own try, so a failure leaves only that section null. A null map yields a section with
     * data unset, as happens for the scan when it never ran.
     */
    public final BtResult buildResult(BtDevices bts) {
        BtResult result = new BtResult();
        BtResult.BtData scanDevices = null;
        try {
            scanDevices = new BtResult.BtData();
            if (null != bts.scanDevices) {
                scanDevices.data = bts.scanDevices.values();
            }
            scanDevices.time = bts.scanTime;
            scanDevices.error = bts.scanError;
        } catch (Throwable t) {
            scanDevices = null;
        }
        result.scanbt = scanDevices;
        BtResult.BtData bondedDevices = null;
        try {
            bondedDevices = new BtResult.BtData();
            if (null != bts.bondedDevices) {
                bondedDevices.data = bts.bondedDevices.values();
            }
            bondedDevices.time = bts.bondedTime;
            bondedDevices.error = bts.bondedError;
        } catch (Throwable t) {
            bondedDevices = null;
        }
        result.bondedbt = bondedDevices;
        BtResult.BtData connectedDevices = null;
        try {
            connectedDevices = new BtResult.BtData();
            if (null != bts.connectedDevices) {
                connectedDevices.data = bts.connectedDevices.values();
            }
            connectedDevices.time = bts.connectedTime;
            connectedDevices.error = bts.connectedError;
        } catch (Throwable t) {
            connectedDevices = null;
        }
        result.connectedbt = connectedDevices;
        BtResult.BtData localDevices = null;
        try {
            localDevices = new BtResult.BtData();
            if (null != bts.localDevices) {
                localDevices.data = bts.localDevices.values();
            }
            localDevices.time = bts.localTime;
            localDevices.error = bts.localError;
        } catch (Throwable t) {
            localDevices = null;
        }
        result.localbt = localDevices;
        result.btextra = extra;

        return result;
    }

    /**
     * Removes the callback from the shared map before calling it; a null callback, as left by
     * cancel, means nothing is sent, and exceptions thrown by the caller's onFinish are swallowed.
     */
    public final void finish(BtDevices bts) {
        BtResult result = buildResult(bts);
        try {
            if (null != callback) {
                callbacks.remove(callback);
                callback.onFinish(result);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Converts each non-null paired device and trims the list to filterCount; with no paired map
     * given, the ordering while trimming depends only on device type and signal strength. An empty
     * or null paired set gives an empty map.
     */
    @SuppressLint("MissingPermission")
    public final HashMap collectBonded(BluetoothAdapter adp, int filterCount) {
        HashMap bonded = new HashMap<String, BtDeviceInfo>();
        Set<BluetoothDevice> bds = adp.getBondedDevices();
        if (null != bds && !bds.isEmpty()) {
            LinkedList<BtDeviceInfo> collected = new LinkedList<BtDeviceInfo>();
            for (BluetoothDevice bd : bds) {
                if (null == bd) {
                    continue;
                }
                collected.add(BtScanner.toDeviceInfo(new BtDeviceWrapper(bd)));
            }
            bonded = limitDevices(collected, filterCount, null);
        }

        return bonded;
    }

    /**
     * Works like collectBonded but for devices currently connected over the GATT profile, which
     * the manager reports per profile.
     */
    @SuppressLint("MissingPermission")
    public final HashMap collectConnected(BluetoothManager btm, int filterCount) {
        HashMap connected = new HashMap<String, BtDeviceInfo>();
        List<BluetoothDevice> bcds = btm.getConnectedDevices(BluetoothProfile.GATT);
        if (null != bcds && !bcds.isEmpty()) {
            LinkedList<BtDeviceInfo> collected = new LinkedList<BtDeviceInfo>();
            for (BluetoothDevice bcd : bcds) {
                if (null == bcd) {
                    continue;
                }
                collected.add(BtScanner.toDeviceInfo(new BtDeviceWrapper(bcd)));
            }
            connected = limitDevices(collected, filterCount, null);
        }

        return connected;
    }

    /**
     * Returns up to filterCount devices keyed by address, skipping empty addresses and keeping the
     * first of any duplicates. It sorts only when the list is longer than filterCount, and the
     * sort reorders the caller's list in place. The comparator reads this collector's param, so
     * collect must set it first.
     */
    public final HashMap limitDevices(
            List<BtDeviceInfo> unlimited,
            final int filterCount, final HashMap bondedDevices) {
        final HashMap limited = new HashMap<String, BtDeviceInfo>();

        if (unlimited.size() > filterCount) {
            Collections.sort(unlimited, new Comparator<BtDeviceInfo>() {
                @Override
                public int compare(BtDeviceInfo btd1, BtDeviceInfo btd2) {
                    // Ranking: paired before unpaired; then, with FILTER_DEFAULT, classic or dual
                    // before LE or unknown; then the stronger signal first. Example: rssi -40 and
                    // -70 gives -70 - (-40) = -30, so the -40 device sorts first.
                    boolean isb1 = (null != bondedDevices && bondedDevices.containsKey(btd1.address));
                    boolean isb2 = (null != bondedDevices && bondedDevices.containsKey(btd2.address));
                    if (isb1 && !isb2) {
                        return -1;
                    } else if (!isb1 && isb2) {
                        return 1;
                    } else {
                        if (BtParam.FILTER_DEFAULT == param.filter) {
                            boolean t1c = "classic".equals(btd1.type) || "dual".equals(btd1.type);
                            boolean t2c = "classic".equals(btd2.type) || "dual".equals(btd2.type);
                            if (t1c && !t2c) {
                                return -1;
                            } else if (!t1c && t2c) {
                                return 1;
                            } else {
                                return btd2.rssi - btd1.rssi;
                            }
                        } else {
                            return btd2.rssi - btd1.rssi;
                        }
                    }
                }
            });
        }

        BtDeviceInfo device = null;
        for (Iterator<BtDeviceInfo> iter = unlimited.iterator(); iter.hasNext(); ) {
            device = iter.next();
            if (!TextUtils.isEmpty(device.address) && !limited.containsKey(device.address)) {
                limited.put(device.address, device);
            }
            // Checked after every element, so with count 2 and addresses A, A, B the loop keeps A
            // and B and then stops.
            if (limited.size() >= filterCount) {
                break;
            }
        }

        return limited;
    }
}
