package com.didichuxing.security.bluetooth;

import java.io.Serializable;
import java.util.Collection;

/** What a Bluetooth collection found: the devices of each kind, and the phone's state. */
public class BtResult implements Serializable {
    public BtData localbt;
    public BtData scanbt;
    public BtData bondedbt;
    public BtData connectedbt;
    public BtExtra btextra;

    /** The devices of one kind, when they were read (epoch ms) and the error, if any. */
    public static class BtData implements Serializable {
        public Collection<BtDeviceInfo> data;
        public long time;
        public String error;
    }

    /** One device. */
    public static class BtDeviceInfo implements Serializable {
        public String name;
        public String alias;
        public String address;
        /** "bonding", "bonded" or "unbonded". */
        public String bondState;
        /** "classic", "le", "dual" or "unknown". */
        public String type;
        /** Device class and major class. */
        public int cls;
        public int majorCls;
        public int rssi;
    }

    /** The phone's side: versions, switches and permissions (1 on / granted, 0 not). */
    public static class BtExtra implements Serializable {
        public String sdkVersion;
        public int systemApiLevel;
        public int targetApiLevel;
        public int switchBluetooth;
        public int switchLocation;
        public int permissionBluetooth;
        public int permissionBluetoothConnect;
        public int permissionBluetoothScan;
        public int permissionLocation;
    }
}
