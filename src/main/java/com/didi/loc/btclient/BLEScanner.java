/*
 * Looks for a BLE device with a given name through the legacy BluetoothAdapter.startLeScan API.
 * Each scan result is posted to a Handler on the supplied looper, and the first device whose name
 * equals targetName is reported to ScanCallback and stops the scan. The scanning flag lets only
 * one scan run at a time, and a SCAN_TIMEOUT message queued 20 seconds ahead ends an unanswered
 * scan with a time-out failure. When the OS-version check fails, the constructor creates neither
 * the scan callback nor the handler.
 */
package com.didi.loc.btclient;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.didi.loc.btclient.utils.LogHelper;
import com.didi.loc.btclient.utils.Utils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ble转单扫描类
 */
public class BLEScanner {

    /**
     * Message 'what' value that the handler treats as the end of the 20-second scan window.
     */
    public static final int SCAN_TIMEOUT = 1001;


    /**
     * Error codes passed to onScanFail: the OS is too old, the scan failed to start, or no match
     * was found in time.
     */
    public static final int SCAN_ERRCODE_OS_VERSION_LOW = -1;
    public static final int SCAN_ERRCODE_RETURN_FALSE = -2;
    public static final int SCAN_ERRCODE_TIME_OUT = -3;

    public String targetName;
    /**
     * Set by startScan and cleared by stopScan with compareAndSet, so each scan is started and
     * stopped exactly once.
     */
    public final AtomicBoolean scanning = new AtomicBoolean(false);
    /**
     * 扫描callback 用于扫描是否成功的回调
     */
    public BluetoothAdapter.LeScanCallback leScanCallback;
    public ScanCallback scanCallback;


    public BLEScanHandler scanHandler;


    public BLEScanner(Looper looper) {
        if (Utils.osVersionAllow()) {
            leScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int i, byte[] bytes) {
                    // Matching runs on the handler's looper, which is the same thread that handles
                    // the timeout.
                    scanHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(targetName) && targetName.equals(device.getName())) {
                                if (scanCallback != null) {
                                    scanCallback.onScanSucess(device);
                                }
                                // Passing true suppresses the time-out failure. Because stopScan
                                // nulls scanCallback, results already queued for the same device
                                // do not report a second success.
                                stopScan(true);
                            }
                        }
                    });

                }
            };
            scanHandler = new BLEScanHandler(looper);
        }
    }

    /**
     * @return boolean 当前扫描是否正确启动
     */
    public boolean startScan(String name, ScanCallback callback) {
        if (!Utils.osVersionAllow()) {
            callback.onScanFail(SCAN_ERRCODE_OS_VERSION_LOW);
            return false;
        }

        // Only a caller that finds the scanner idle goes on. A repeated or concurrent start
        // returns false without calling the callback.
        if (scanning.compareAndSet(false, true)) {
            boolean ret = false;
            targetName = name;
            scanCallback = callback;
            BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
            if (ba != null) {
                try {
                    // The timeout is queued before starting the scan, and the failure branch below
                    // withdraws it again.
                    scanHandler.sendEmptyMessageDelayed(SCAN_TIMEOUT, 20 * 1000);
                    ret = ba.startLeScan(leScanCallback);
                    LogHelper.getInstance().logBamai("start scan:" + ret);
                } catch (Throwable throwable) {
                    LogHelper.getInstance().logBamai("start scan error:" + Log.getStackTraceString(throwable));

                }
            }
            // Covers a null adapter, a false return or a thrown error: the timeout and the flag
            // are undone so a later startScan can run, and SCAN_ERRCODE_RETURN_FALSE is reported.
            if (!ret) {
                scanHandler.removeMessages(SCAN_TIMEOUT);
                scanning.set(false);
                if (callback != null) {
                    callback.onScanFail(SCAN_ERRCODE_RETURN_FALSE);
                }
            }
            return ret;

        } else {
            return false;
        }
    }

    /**
     * @param forceStop 是否是扫描成功回调发起的停止
     */
    public void stopScan(boolean forceStop) {
        if (!Utils.osVersionAllow()) {
            return;
        }
        // Only a running scan is stopped, so a second call, or a timeout arriving after a success,
        // does nothing.
        if (scanning.compareAndSet(true, false)) {
            scanHandler.removeMessages(SCAN_TIMEOUT);
            BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
            if (ba != null) {
                try {
                    ba.stopLeScan(leScanCallback);
                    LogHelper.getInstance().logBamai("stop scan");
                } catch (Throwable throwable) {
                    LogHelper.getInstance().logBamai("stop scan error:" + Log.getStackTraceString(throwable));
                }
            }

            // Any stop with forceStop false, including the timeout handler's, is reported as
            // SCAN_ERRCODE_TIME_OUT.
            if (scanCallback != null && !forceStop) {
                scanCallback.onScanFail(SCAN_ERRCODE_TIME_OUT);
            }
            scanCallback = null;
        }


    }


    public class BLEScanHandler extends Handler {

        public BLEScanHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SCAN_TIMEOUT) {
                stopScan(false);
            }
        }
    }


    public interface ScanCallback {

        void onScanSucess(BluetoothDevice device);

        void onScanFail(int errCode);
    }


}
