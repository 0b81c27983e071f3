/*
 * Static helpers that gate and describe BLE scanning. Permission checks consult a shared cache
 * before asking the system, adapter lookup turns exceptions into null, and the on/off checks are
 * built on that lookup. checkPermission underlies hasBleScanPermissions, and getBluetoothAdapter
 * underlies the status and enabled checks. A permission result is logged only when it is first
 * seen or when it changes.
 */
package com.didichuxing.bigdata.dp.locsdk.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.bigdata.dp.locsdk.AnrCacheValueManager;
import com.didichuxing.bigdata.dp.locsdk.AppContextHolder;
import com.didichuxing.bigdata.dp.locsdk.Utils;

import java.util.HashMap;

public class BluetoothLocHelper {
    /**
     * Holds the last result for each permission string, used only to detect and log changes. The
     * AnrCacheValueManager cache, not this map, decides whether the system is queried.
     */
    public static final HashMap<String, Boolean> permissionCache = new HashMap<>(); // 记录上次的权限状态，用于打印变化

    // 检查权限
    public static boolean checkPermission(String permissionStr) {
        // A valid cached value is returned without calling into the system; otherwise the system
        // answer is read and stored in the cache for later calls.
        boolean hasPermission;

        // cache to avoid anr
        if (AnrCacheValueManager.getInstance().isCacheValueValid(permissionStr)) {
            hasPermission = AnrCacheValueManager.getInstance().getValue(permissionStr, Boolean.FALSE);
        } else {
            //no valid cache, check directly
            Context context = AppContextHolder.getContext();
            // With no application context the permission counts as denied, and that false result
            // is cached like a real answer.
            hasPermission = (context != null) && (ContextCompat.checkSelfPermission(context, permissionStr) == PackageManager.PERMISSION_GRANTED);
            AnrCacheValueManager.getInstance().setValue(permissionStr, hasPermission);
        }

        //log permission change
        if (permissionCache.containsKey(permissionStr)) {
            boolean lastPermission = permissionCache.get(permissionStr);
            if (lastPermission != hasPermission) {// permission changed
                permissionCache.put(permissionStr, hasPermission);
                Utils.logForLcyDebugAndForceBamai("BlePermissionHelper checkPermission, change: " + permissionStr + ": " + hasPermission);
            }
        } else {
            permissionCache.put(permissionStr, hasPermission); // 第一次记录
            Utils.logForLcyDebugAndForceBamai("BlePermissionHelper checkPermission, first: " + permissionStr + ": " + hasPermission);// 第一次记录
        }

        return hasPermission;
    }

    // 检查BLE权限（根据SDK版本）
    public static boolean hasBleScanPermissions() {
        // On API 31 and up only BLUETOOTH_SCAN is required. Below that, the legacy Bluetooth,
        // Bluetooth admin and fine location permissions must all be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // 12+
            return checkPermission(Manifest.permission.BLUETOOTH_SCAN);
        } else {// 11-
            boolean hasBluetooth = checkPermission(Manifest.permission.BLUETOOTH);
            boolean hasBluetoothAdmin = checkPermission(Manifest.permission.BLUETOOTH_ADMIN);
            boolean hasLocation = checkPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            return hasBluetooth && hasBluetoothAdmin && hasLocation;
        }
    }

    /**
     * Returns null for a null context, when no adapter is available, or when the lookup throws, so
     * callers must null-check.
     */
    public static BluetoothAdapter getBluetoothAdapter(Context context) {
        if (context == null) return null;
        try {
            BluetoothManager bluetoothManager = (BluetoothManager) SystemUtils.getSystemService(context, Context.BLUETOOTH_SERVICE);
            BluetoothAdapter bluetoothAdapter = null;
            if (bluetoothManager != null) {
                bluetoothAdapter = bluetoothManager.getAdapter();
            } else {
                // Falls back to the default adapter when the system service is unavailable.
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            return bluetoothAdapter;
        } catch (SecurityException e) {
            Utils.logForLcyDebugAndForceBamai("getBluetoothAdapter , 权限不足: " + e.getMessage());
        } catch (Exception e) {
            Utils.logForLcyDebugAndForceBamai("getBluetoothAdapter , 其他问题: " + e.getMessage());
        }
        return null;
    }

    // 检查设备是否支持BLE
    public static boolean isBluetoothSupported(Context context) {
        // Checks the BLE feature, not classic Bluetooth, so a device without BLE reports
        // unsupported.
        if (context == null) {
            return false;
        }
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    // 获取蓝牙开关状态
    public static String getBluetoothStatus(Context context) {
        // Builds a readable Chinese state description for logs and appends isEnabled, so a
        // mismatch between the state and the flag is visible.
        if (!isBluetoothSupported(context)) return "设备不支持蓝牙";
        final BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(context);
        if (bluetoothAdapter == null) return "无法获取蓝牙适配器";
        final int state = bluetoothAdapter.getState();
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                return "蓝牙已关闭, isEnabled: " + bluetoothAdapter.isEnabled();
            case BluetoothAdapter.STATE_ON:
                return "蓝牙已开启, isEnabled: " + bluetoothAdapter.isEnabled();
            case BluetoothAdapter.STATE_TURNING_OFF:
                return "蓝牙正在关闭, isEnabled: " + bluetoothAdapter.isEnabled();
            case BluetoothAdapter.STATE_TURNING_ON:
                return "蓝牙正在开启, isEnabled: " + bluetoothAdapter.isEnabled();
            default:
                return "蓝牙状态未知, isEnabled: " + bluetoothAdapter.isEnabled();
        }
    }

    // 检查蓝牙适配器是否开启
    public static boolean isBluetoothEnabled(Context context) {
        // Unlike isBluetoothOpen, this skips the BLE feature check and relies on isEnabled alone.
        final BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(context);
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    // 判断蓝牙是否开启
    public static boolean isBluetoothOpen(Context context) {
        // Requires BLE support, an adapter, and exactly STATE_ON; the turning-on and turning-off
        // states count as closed.
        if (!isBluetoothSupported(context)) {
            return false;
        }
        final BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(context);
        if (bluetoothAdapter == null) return false;
        return bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON;
    }
}
