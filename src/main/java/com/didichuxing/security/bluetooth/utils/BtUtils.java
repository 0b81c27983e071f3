/*
 * Answers yes-or-no questions about Bluetooth and location state: whether the radio or location
 * providers are switched on, whether runtime permissions are held, and whether a device with a
 * given MAC address is connected. Every check catches any Throwable and reports false, so a
 * missing service, a null adapter or a malformed address reads the same as off, not granted or not
 * connected.
 */
package com.didichuxing.security.bluetooth.utils;

import android.Manifest.permission;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.didi.sdk.apm.SystemUtils;

import java.lang.reflect.Method;

public class BtUtils {

    public static boolean isBluetoothSwitchOpen(Context context) {
        try {
            BluetoothManager manager = (BluetoothManager) SystemUtils.getSystemService(context, Context.BLUETOOTH_SERVICE);
            if (manager != null) {
                // getAdapter can return null on hardware without Bluetooth; the resulting
                // NullPointerException is caught and yields false.
                return manager.getAdapter().isEnabled();
            }
        } catch (Throwable throwable) {
        }
        return false;
    }

    public static boolean isLocationSwitchOpen(Context context) {
        boolean isEnable = false;
        try {
            LocationManager manager = (LocationManager) SystemUtils.getSystemService(context, Context.LOCATION_SERVICE);
            // Either GPS or network location counts as on; a null manager throws inside the try
            // and leaves the result false.
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                isEnable = true;
            }
        } catch (Throwable throwable) {
            // null process
        }
        return isEnable;
    }

    public static boolean isBluetoothPermissionGranted(Context context) {
        return isPermissionGranted(context, permission.BLUETOOTH);
    }

    /**
     * The BLUETOOTH_CONNECT and BLUETOOTH_SCAN constants exist only from API 31, so callers must
     * check the SDK level before calling either method.
     */
    @RequiresApi(api = Build.VERSION_CODES.S)
    public static boolean isBluetoothConnectPermissionGranted(Context context) {
        return isPermissionGranted(context, permission.BLUETOOTH_CONNECT);
    }

    @RequiresApi(api = Build.VERSION_CODES.S)
    public static boolean isBluetoothScanPermissionGranted(Context context) {
        return isPermissionGranted(context, permission.BLUETOOTH_SCAN);
    }

    public static boolean isLocationPermissionGranted(Context context) {
        return isPermissionGranted(context, permission.ACCESS_FINE_LOCATION);
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        try {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable throwable) {
            // null process
        }
        return false;
    }

    /**
     * Resolves the adapter from the system service, then delegates to the adapter overload; a null
     * manager or adapter returns false early.
     */
    public static boolean isConnected(Context context, String mac) {
        try {
            BluetoothManager bluetoothManager = (BluetoothManager)
                    SystemUtils.getSystemService(context, Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                return false;
            }

            BluetoothAdapter defaultAdapter = bluetoothManager.getAdapter();
            if (defaultAdapter == null) {
                return false;
            }
            return isConnected(defaultAdapter, mac);
        } catch (Throwable throwable) {
            // null process
        }
        return false;
    }

    public static boolean isConnected(BluetoothAdapter bluetoothAdapter, String mac) {
        boolean result = false;
        try {
            BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(mac);

            Class<BluetoothDevice> bluetoothDeviceClass = BluetoothDevice.class;
            // BluetoothDevice.isConnected is a hidden API, so it is looked up and invoked by
            // reflection; if the method is absent or access is blocked, the catch keeps the result
            // false.
            Method isConnected = bluetoothDeviceClass.getDeclaredMethod("isConnected");
            isConnected.setAccessible(true);

            result = (boolean) isConnected.invoke(remoteDevice);
        } catch (Throwable throwable) {
            // null process
        }
        return result;
    }
}
