/*
 * Runs classic Bluetooth discovery that is shared by every pending collector. joinScan queues a
 * callback in a static list and starts discovery only if none is running; startScan registers a
 * receiver that records each found device. After fifteen seconds the timeout task stops discovery,
 * unregisters the receiver, gives each queued callback its own copy of the found devices and
 * clears the scanning flag. quitScan removes a callback and stops discovery early once no callback
 * remains. toDeviceInfo builds the reported record for scanned, paired and connected devices
 * alike.
 */
package com.didichuxing.security.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.didichuxing.security.bluetooth.BtResult.BtDeviceInfo;
import com.didichuxing.security.bluetooth.utils.AsyncUtils;

import java.util.LinkedList;
import java.util.List;

class BtScanner {
    public interface BtScanCallback {
        void onSuccess(List<BtDeviceInfo> devices);

        void onException(String error);
    }

    /**
     * Callbacks waiting for the current discovery; they are drained by the timeout task on
     * success, or by joinScan when starting fails.
     */
    public final static LinkedList<BtScanCallback> callbacks = new LinkedList<BtScanCallback>();
    /**
     * True while a discovery started here is in progress; joinScan reads it to decide between
     * joining and starting.
     */
    public static boolean scanning = false;

    /**
     * Maps the bond and type constants to strings; the class fields stay unset when the device
     * reports no class, and rssi is left for the scanner to fill.
     */
    public static BtDeviceInfo toDeviceInfo(BtDeviceWrapper device) {
        BtDeviceInfo devInfo = new BtDeviceInfo();
        devInfo.name = device.getName();
        devInfo.alias = device.getAlias();
        int bondState = device.getBondState();
        devInfo.bondState = BluetoothDevice.BOND_BONDING == bondState ?
                "bonding" :
                (BluetoothDevice.BOND_BONDED == bondState ? "bonded" : "unbonded");
        devInfo.address = device.getAddress();
        int devType = device.getType();
        devInfo.type = BluetoothDevice.DEVICE_TYPE_CLASSIC == devType ?
                "classic" :
                (BluetoothDevice.DEVICE_TYPE_LE == devType ? "le" :
                        (BluetoothDevice.DEVICE_TYPE_DUAL == devType ? "dual" : "unknown"));
        BluetoothClass btClass = device.getBluetoothClass();
        if (null != btClass) {
            devInfo.majorCls = btClass.getMajorDeviceClass();
            devInfo.cls = btClass.getDeviceClass();
        }

        return devInfo;
    }

    static void joinScan(final BtScanner scanner, final BtScanCallback callback) {
        callbacks.add(callback);
        // When starting fails or throws, every queued callback, including those of other
        // collectors, gets the error and the queue is emptied.
        if (!scanning) {
            try {
                scanning = scanner.startScan();
                if (!scanning) {
                    String e = "perhaps due to a lack of nearby device permissions";
                    while (!callbacks.isEmpty()) {
                        BtScanCallback pending = callbacks.remove(0);
                        if (null != pending) {
                            pending.onException(e);
                        }
                    }
                }
            } catch (Throwable t) {
                String e = t.toString();
                while (!callbacks.isEmpty()) {
                    BtScanCallback pending = callbacks.remove(0);
                    if (null != pending) {
                        pending.onException(e);
                    }
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    static void quitScan(final BtScanner scanner, final BtScanCallback callback) {
        // Does nothing when no scan is running. While other callbacks remain, discovery continues
        // for them; the flag is reset only when cancelDiscovery succeeds.
        if (scanning) {
            callbacks.remove(callback);
            if (callbacks.isEmpty()) {
                boolean canceled = false;
                try {
                    if (null != scanner.adapter && scanner.adapter.cancelDiscovery()) {
                        canceled = true;
                    }
                } catch (Throwable t) {
                    canceled = false;
                }
                if (canceled) {
                    if (null != scanner.timeoutTask) {
                        AsyncUtils.remove(scanner.timeoutTask);
                        // Running the timeout task early unregisters the receiver and clears
                        // scanning; the queue is empty here, so nothing is delivered.
                        scanner.timeoutTask.run();
                    }
                    scanning = false;
                }
            }
        }
    }

    public Context context;
    public BluetoothAdapter adapter;
    public Runnable timeoutTask;

    public BtScanner() { }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public final boolean startScan() {
        final LinkedList<BtDeviceInfo> devices = new LinkedList<BtDeviceInfo>();
        // Each found device is handed to AsyncUtils before being added, so the shared list is
        // changed in posted tasks rather than inside the broadcast handler.
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            @SuppressLint("MissingPermission")
            public void onReceive(Context context, Intent intent) {
                if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                    final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (null != device) {
                        // A missing RSSI extra is recorded as 0.
                        final short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0);
                        AsyncUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                BtDeviceInfo scanned = toDeviceInfo(new BtDeviceWrapper(device));
                                scanned.rssi = rssi;
                                devices.add(scanned);
                            }
                        });
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The receiver is registered before discovery starts so no early result is missed, and the
        // finally block unregisters it when startDiscovery returns false or throws.
        context.registerReceiver(receiver, filter);
        boolean started = false;
        try {
            started = adapter.startDiscovery();
        } finally {
            if (!started) {
                context.unregisterReceiver(receiver);
            }
        }
        if (started) {
            timeoutTask = new Runnable() {
                @Override
                @SuppressLint("MissingPermission")
                public void run() {
                    try {
                        if (null != adapter && adapter.isDiscovering()) {
                            adapter.cancelDiscovery();
                        }
                        context.unregisterReceiver(receiver);
                    } catch (Throwable t) { }
                    List<BtDeviceInfo> scanned = null;
                    while (!callbacks.isEmpty()) {
                        BtScanCallback callback = callbacks.remove(0);
                        if (null == callback) {
                            continue;
                        }
                        // Each callback gets a fresh copy, so when one collector's trimming sorts
                        // its list in place, no other collector's list is reordered.
                        scanned = new LinkedList<BtDeviceInfo>(devices);
                        callback.onSuccess(scanned);
                    }
                    scanning = false;
                }
            };
            // Results are delivered only when this task runs, fifteen seconds after discovery
            // started, unless quitScan runs it sooner.
            AsyncUtils.postDelayed(timeoutTask, 15 * 1000);
        }

        return started;
    }
}
