package com.didichuxing.security.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

/** Nearby Bluetooth scan job: a collection run joins the shared discovery, which listens for found devices until it ends or its last waiting run quits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BtScannerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        BtScanner.callbacks.clear();
        BtScanner.scanning = false;
    }

    @Test
    public void quittingTheLastWaitingRunStopsListening() {
        BtScanner scanner = new BtScanner();
        scanner.context = app;
        scanner.adapter = BluetoothAdapter.getDefaultAdapter();
        BtScanner.BtScanCallback run = new BtScanner.BtScanCallback() {
            @Override public void onSuccess(List<BtResult.BtDeviceInfo> devices) { }
            @Override public void onException(String error) { }
        };

        BtScanner.joinScan(scanner, run);
        assertTrue(BtScanner.scanning);
        assertEquals(1, foundReceivers());

        BtScanner.quitScan(scanner, run);
        assertEquals(0, foundReceivers());
    }

    private int foundReceivers() {
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(BluetoothDevice.ACTION_FOUND)) {
                n++;
            }
        }
        return n;
    }
}
