/*
 * Wraps a BluetoothDevice so that each getter catches any Throwable, such as a SecurityException
 * from a missing permission, and returns a fallback instead. The fallbacks are null for address,
 * alias, class and name, BOND_NONE for bond state and DEVICE_TYPE_UNKNOWN for type.
 * BtScanner.toDeviceInfo reads every field through this wrapper, so one failing getter affects
 * only its own field.
 */
package com.didichuxing.security.bluetooth;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.os.Build;

public class BtDeviceWrapper {
    public final BluetoothDevice device;

    public BtDeviceWrapper(BluetoothDevice gatted) {
        device = gatted;
    }

    /**
     * String address
     *
     * @return null maybe
     */
    public String getAddress() {
        try {
            return device.getAddress();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * String[@Nullable] alias
     *
     * @return null maybe
     */
    public String getAlias() {
        // BluetoothDevice.getAlias exists only from API 30, so older systems get null without
        // calling it.
        if (Build.VERSION.SDK_INT < 30) {
            return null;
        } else {
            String alias = null;
            try {
                alias = device.getAlias();
            } catch (Throwable t) {
                alias = null;
            }
            return alias;
        }
    }

    /**
     * BluetoothClass[@Nullable] bluetoothClass
     *
     * @return null maybe
     */
    public BluetoothClass getBluetoothClass() {
        try {
            return device.getBluetoothClass();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * int[@ApiCons[(BluetoothDevice.BOND_NONE): 10, (BluetoothDevice.BOND_BONDING): 11, (BluetoothDevice.BOND_BONDED): 12,]] bondState
     *
     * @return maybe
     */
    public int getBondState() {
        try {
            return device.getBondState();
        } catch (Throwable t) {
            // A failed read counts as not bonded, which toDeviceInfo reports as "unbonded".
            return BluetoothDevice.BOND_NONE;
        }
    }

    /**
     * String[@Nullable] name
     *
     * @return null maybe
     */
    public String getName() {
        String name = null;
        try {
            name = device.getName();
        } catch (Throwable t) {
            name = null;
        }
        return name;
    }

    /**
     * int[@ApiCons[(BluetoothDevice.DEVICE_TYPE_CLASSIC): 1, (BluetoothDevice.DEVICE_TYPE_LE): 2, (BluetoothDevice.DEVICE_TYPE_DUAL): 3, (BluetoothDevice.DEVICE_TYPE_UNKNOWN): 0,]] type
     *
     * @return maybe
     */
    public int getType() {
        try {
            return device.getType();
        } catch (Throwable t) {
            // A failed read maps to the unknown type, which toDeviceInfo reports as "unknown".
            return BluetoothDevice.DEVICE_TYPE_UNKNOWN;
        }
    }
}
