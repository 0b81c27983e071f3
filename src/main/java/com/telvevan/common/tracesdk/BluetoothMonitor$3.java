/*
 * Runs the background thread that handles both BLE and classic Bluetooth discovery. Once its
 * looper is ready, it installs the monitor's scanHandler and schedules the first bleScanLooper
 * tick. The handler takes what 1 messages, which carry a ScanResult from BleScanCallback, and what
 * 2 messages, which carry a BluetoothDevice plus its RSSI in arg1 from classicReceiver. BLE
 * results are appended per address into bleScanResults, pruned by age, and summarised for
 * listeners through getNewBleBluetonthList. Classic devices are kept as builders in classicDevices
 * and reported to listeners on their own timer.
 */
package com.telvevan.common.tracesdk;

import _COROUTINE.a_2;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.telvevan.common.tracesdk.LocInfoProtoBuf.BluetoothInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

class BluetoothMonitor$3 extends HandlerThread {
    public final BluetoothMonitor monitor;

    public BluetoothMonitor$3(BluetoothMonitor bluetoothMonitor) {
        super("BluetoothScanThread");
        this.monitor = bluetoothMonitor;
    }

    @Override // android.os.HandlerThread
    public final void onLooperPrepared() {
        BluetoothMonitor bluetoothMonitor = this.monitor;
        // scanHandler is assigned here on the new thread, not in startScan, so it stays null until
        // the looper is prepared. BleScanCallback and classicReceiver drop events while it is
        // null.
        bluetoothMonitor.scanHandler = new Handler(getLooper()) {
            @Override // android.os.Handler
            public final void handleMessage(@NonNull Message message) {
                // A what 1 message that fails the address or RSSI test below falls through, also
                // fails the what 2 test, and so does nothing.
                if (message.what == 1 && message.obj != null) {
                    BluetoothMonitor scanMonitor = BluetoothMonitor$3.this.monitor;
                    ScanResult scanResult = (ScanResult) message.obj;
                    // The RSSI must be strictly above rssiThreshold. For example, with a threshold
                    // of -90, a reading of -85 is kept and -90 is dropped.
                    if (scanResult.getDevice() != null && scanResult.getDevice().getAddress() != null && !scanResult.getDevice().getAddress().isEmpty() && scanResult.getRssi() > scanMonitor.params.rssiThreshold) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Each address maps to its results in arrival order, so the last element
                        // is the newest one, which getNewBleBluetonthList relies on.
                        List history = (List) scanMonitor.bleScanResults.get(scanResult.getDevice().getAddress());
                        if (history == null) {
                            history = a_2.v();
                        }
                        history.add(scanResult);
                        // Putting the list back only matters when it was just created; for an
                        // existing list it replaces the entry with itself.
                        scanMonitor.bleScanResults.put(scanResult.getDevice().getAddress(), history);
                        // Pruning and BLE notification run only when more than
                        // bleDelLooperTimeThreshold ms have passed since the last pass, so
                        // listeners hear about BLE changes no more often than this.
                        // lastCleanupTime starts at 0, so the first accepted result triggers a
                        // pass.
                        if (currentTimeMillis - scanMonitor.lastCleanupTime > scanMonitor.params.bleDelLooperTimeThreshold) {
                            // drop results older than the removal threshold
                            HashSet addresses = new HashSet(scanMonitor.bleScanResults.keySet());
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            // Iterating a copy of the key set lets entries be removed from
                            // bleScanResults inside the loop.
                            Iterator it = addresses.iterator();
                            while (it.hasNext()) {
                                String address = (String) it.next();
                                List results = (List) scanMonitor.bleScanResults.get(address);
                                if (results != null && !results.isEmpty()) {
                                    // Walking a copy while removing from the live list keeps the
                                    // live list from being changed under its own iterator.
                                    ArrayList snapshot = new ArrayList(results);
                                    Iterator resultIterator = snapshot.iterator();
                                    while (resultIterator.hasNext()) {
                                        ScanResult oldResult = (ScanResult) resultIterator.next();
                                        // getTimestampNanos is nanoseconds since boot, so dividing
                                        // by 1000000 puts it on the same millisecond clock as
                                        // elapsedRealtime. For example, a result stamped
                                        // 5,000,000,000 ns, checked at 9000 ms, is 4000 ms old and
                                        // is removed when bleRemoveTimeThreshold is below 4000.
                                        if (oldResult != null && elapsedRealtime - (oldResult.getTimestampNanos() / 1000000) > scanMonitor.params.bleRemoveTimeThreshold) {
                                            results.remove(oldResult);
                                        }
                                    }
                                    snapshot.clear();
                                    // An address whose results have all aged out is removed, so
                                    // the map keeps only addresses with at least one recent
                                    // result.
                                    if (results.isEmpty()) {
                                        scanMonitor.bleScanResults.remove(address);
                                    }
                                }
                            }
                            addresses.clear();
                            scanMonitor.lastCleanupTime = currentTimeMillis;
                            long lastNotifyTime = scanMonitor.lastBleNotifyTime;
                            // The value is -1 until the first pruning pass, which only records the
                            // time. The first callback therefore comes on a later pass more than
                            // bleCallBackTimeThreshold ms after that.
                            if (lastNotifyTime == -1) {
                                scanMonitor.lastBleNotifyTime = currentTimeMillis;
                                return;
                            }
                            if (lastNotifyTime > -1 && currentTimeMillis - lastNotifyTime > scanMonitor.params.bleCallBackTimeThreshold) {
                                if (!scanMonitor.listeners.isEmpty()) {
                                    // The window and count limits come from params;
                                    // getNewBleBluetonthList does the RSSI averaging and the
                                    // trimming.
                                    List<BluetoothInfo.Bluetooth> newBleBluetonthList = scanMonitor.getNewBleBluetonthList(scanMonitor.params.bleTimeWindowInSeconds, scanMonitor.params.bleGetCountThreshold);
                                    if (!newBleBluetonthList.isEmpty()) {
                                        Iterator<BluetoothListener> listenerIterator = scanMonitor.listeners.iterator();
                                        while (listenerIterator.hasNext()) {
                                            listenerIterator.next().onBleBluetoothChanged(newBleBluetonthList);
                                        }
                                    }
                                }
                                // The timestamp moves forward even with no listeners or an empty
                                // list, so the next attempt again waits a full
                                // bleCallBackTimeThreshold.
                                scanMonitor.lastBleNotifyTime = currentTimeMillis;
                                return;
                            }
                            return;
                        }
                        return;
                    }
                }
                // A what 2 message comes only from classicReceiver, with the device as obj and its
                // RSSI in arg1.
                if (message.what == 2 && message.obj != null) {
                    BluetoothMonitor scanMonitor = BluetoothMonitor$3.this.monitor;
                    BluetoothDevice bluetoothDevice = (BluetoothDevice) message.obj;
                    int rssi = message.arg1;
                    String address = bluetoothDevice.getAddress();
                    long macAddressToLong = IBeaconParser.macAddressToLong(address);
                    BluetoothInfo.Bluetooth.Builder builder = new BluetoothInfo.Bluetooth.Builder();
                    // This time records when the sighting was handled, and later decides whether
                    // the device falls inside classicTimeWindowInSeconds.
                    builder.time = System.currentTimeMillis();
                    // timeDiff is fixed at -1 for classic devices, and it appears as the last
                    // field of each log entry below.
                    builder.timeDiff(-1L);
                    builder.address(address);
                    builder.name(bluetoothDevice.getName());
                    if (bluetoothDevice.getUuids() != null) {
                        ArrayList uuids = new ArrayList();
                        for (ParcelUuid parcelUuid : bluetoothDevice.getUuids()) {
                            uuids.add(parcelUuid.toString());
                        }
                        builder.uuid(uuids);
                    }
                    builder.type(bluetoothDevice.getType());
                    builder.mac(macAddressToLong);
                    // getAlias exists only from API 30, so older systems leave alias unset.
                    if (Build.VERSION.SDK_INT >= 30) {
                        builder.alias(bluetoothDevice.getAlias());
                    }
                    builder.bonded(bluetoothDevice.getBondState() != 12 ? 0 : 1);
                    builder.rssi(rssi);
                    BluetoothClass bluetoothClass = bluetoothDevice.getBluetoothClass();
                    if (bluetoothClass != null) {
                        IBeaconParser.setMajorClass(builder, bluetoothClass.getMajorDeviceClass());
                    }
                    // The key is the MAC as a long, so a device seen again replaces its earlier
                    // builder rather than adding a second entry.
                    scanMonitor.classicDevices.put(builder.mac, builder);
                    long currentTimeMillis = System.currentTimeMillis();
                    long lastNotifyTime = scanMonitor.lastClassicNotifyTime;
                    // Reports are checked only when a device arrives. The first device only starts
                    // the clock, and the first report waits for a later device that arrives more
                    // than classicCallBackTimeThreshold ms afterwards.
                    if (lastNotifyTime == -1) {
                        scanMonitor.lastClassicNotifyTime = currentTimeMillis;
                        return;
                    }
                    if (lastNotifyTime > -1 && currentTimeMillis - lastNotifyTime > scanMonitor.params.classicCallBackTimeThreshold) {
                        long checkTime = System.currentTimeMillis();
                        ArrayList devices = new ArrayList();
                        Iterator it = scanMonitor.classicDevices.values().iterator();
                        while (it.hasNext()) {
                            BluetoothInfo.Bluetooth.Builder deviceBuilder = (BluetoothInfo.Bluetooth.Builder) it.next();
                            // Only devices seen within the window are reported. For example, with
                            // a 30 s window (30000 ms), a device stored 31000 ms ago is left out,
                            // but it stays in classicDevices until startClassicScan clears the
                            // map.
                            if (checkTime - deviceBuilder.time < scanMonitor.params.classicTimeWindowInSeconds * 1000L) {
                                devices.add(deviceBuilder.build());
                            }
                        }
                        if (!scanMonitor.listeners.isEmpty() && !devices.isEmpty()) {
                            Iterator<BluetoothListener> listenerIterator = scanMonitor.listeners.iterator();
                            while (listenerIterator.hasNext()) {
                                listenerIterator.next().onClassicBluetoothChanged(devices);
                            }
                            // Each device adds address, rssi and timeDiff to the log. For example,
                            // a device with RSSI -70 adds ",-70,-1;" after its address.
                            StringBuilder sb = new StringBuilder();
                            Iterator deviceIterator = devices.iterator();
                            while (deviceIterator.hasNext()) {
                                BluetoothInfo.Bluetooth bluetooth = (BluetoothInfo.Bluetooth) deviceIterator.next();
                                sb.append(bluetooth.address);
                                sb.append(",");
                                sb.append(bluetooth.rssi);
                                sb.append(",");
                                sb.append(bluetooth.timeDiff);
                                sb.append(";");
                            }
                            LogHelper.getInstance().logBamai("[BluetoothMonitor] onClassicBluetoothChanged => " + sb);
                        }
                        // This is updated even when nothing was reported, so the next report again
                        // waits a full classicCallBackTimeThreshold.
                        scanMonitor.lastClassicNotifyTime = currentTimeMillis;
                    }
                }
            }
        };
        // The first BLE tick runs bleScanLooperTimeThreshold ms after the handler exists;
        // bleScanLooper then reposts itself on this same handler.
        bluetoothMonitor.scanHandler.postDelayed(bluetoothMonitor.bleScanLooper, bluetoothMonitor.params.bleScanLooperTimeThreshold);
    }
}
