/*
 * Turns a BLE scan result into a BluetoothInfo.Bluetooth record when its advertisement carries
 * iBeacon data. parse walks the advertisement's length-type-data structures and passes the
 * manufacturer-specific payload matching APPLE_COMPANY_ID to parseIBeacon. parseIBeacon reads the
 * UUID, major, minor and tx power into a builder. updateDeviceInfo then adds RSSI, an estimated
 * distance, the MAC and, with connect permission, device details. Finally parse stamps the raw
 * bytes and the scan timing and builds the record.
 */
package com.telvevan.common.tracesdk;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.telvevan.common.tracesdk.LocInfoProtoBuf.BluetoothInfo;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import okio.ByteString;

/**
 * iBeacon协议解析
 */
public class IBeaconParser {

    /**
     * These are the first two payload bytes parseIBeacon expects. 0x15 equals 21, the remaining
     * length: 16 UUID + 2 major + 2 minor + 1 tx power.
     */
    public static final byte IBEACON_TYPE = (byte) 0x02;
    public static final byte IBEACON_DATA_LENGTH = (byte) 0x15;
    public static final int APPLE_COMPANY_ID = 0x004C; // iBeacon使用Apple的Company ID

    /**
     * 解析iBeacon数据
     */
    public static BluetoothInfo.Bluetooth.Builder parseIBeacon(byte[] data) {
        // The minimum is 2 header bytes + 21 data bytes = 23. Longer arrays are accepted, and the
        // extra bytes are ignored.
        if (data == null || data.length < 23) {
            return null;
        }

        // 检查iBeacon标识
        if (data[0] != IBEACON_TYPE || data[1] != IBEACON_DATA_LENGTH) {
            return null;
        }

        try {
            BluetoothInfo.Bluetooth.Builder builder =
                    (new BluetoothInfo.Bluetooth.Builder());

            // UUID (16 bytes)
            byte[] uuidBytes = Arrays.copyOfRange(data, 2, 18);
            UUID uuid = null;
            if (uuidBytes != null && uuidBytes.length == 16) {
                // ByteBuffer reads big-endian, so bytes 2–9 become the high half of the UUID and
                // bytes 10–17 the low half.
                ByteBuffer bb = ByteBuffer.wrap(uuidBytes);
                long high = bb.getLong();
                long low = bb.getLong();
                uuid = new UUID(high, low);
            }

            // Major (2 bytes)
            int major = (data[18] & 0xFF) << 8 | (data[19] & 0xFF);

            // Minor (2 bytes)
            int minor = (data[20] & 0xFF) << 8 | (data[21] & 0xFF);

            // Tx Power (1 byte)
            int txPower = data[22];

            // Major and minor above are unsigned big-endian 16-bit values, so bytes 0x01 0x02 give
            // 258. Tx power stays a signed byte, so 0xC5 becomes -59.
            if (uuid != null) {
                builder.uuid(Collections.singletonList(uuid.toString()));
            }

            builder.major((long) major);
            builder.minor((long) minor);
            builder.txPower(txPower);

            return builder;

        } catch (Exception e) {
            LogHelper.getInstance().logBamai("IBeaconParser 解析iBeacon数据失败: " + e.getMessage());
            return null;
        }
    }

    /**
     * Packs the hex octets from the top byte down, so "AA:BB:CC:DD:EE:FF" gives 0xAABBCCDDEEFF0000
     * with the low two bytes zero. A part that is not hex throws NumberFormatException.
     */
    public static long macAddressToLong(String macAddress) {
        long mac = 0;
        String[] parts = macAddress.split(":");
        for (int i = 0; i < parts.length; i++) {
            mac |= Long.parseLong(parts[i], 16) << (56 - i * 8);
        }
        return mac;
    }


    public static BluetoothInfo.Bluetooth parse(ScanResult scanResult, int rssi, Context context) {
        if (scanResult == null) {
            return null;
        }

        ScanRecord scanRecord = scanResult.getScanRecord();
        if (scanRecord == null) {
            return null;
        }

        byte[] scanData = scanRecord.getBytes();
        if (scanData == null || scanData.length < 25) {
            return null;
        }

        BluetoothInfo.Bluetooth.Builder bluetoothBuilder = null;

        try {
            int index = 0;
            while (index < scanData.length) {
                // Each structure is laid out as [length][type][length-1 data bytes]. A zero length
                // ends the walk.
                int length = scanData[index] & 0xFF;
                if (length == 0) {
                    break; // 数据结束
                }

                int type = scanData[index + 1] & 0xFF;
                int dataStart = index + 2;
                // dataEnd is exclusive. For example, length 26 at index 0 spans bytes 2–26, with
                // dataEnd 27.
                int dataEnd = index + length + 1;

                if (type == 0xFF && length >= 25) { // 0xFF 为制造商自定义数据
                    // The company ID is little-endian: the low byte comes first.
                    int companyId = (scanData[dataStart + 1] & 0xFF) << 8
                            | (scanData[dataStart] & 0xFF);

                    // 检查是否是Apple公司ID (0x004C)
                    if (companyId == APPLE_COMPANY_ID) {
                        // This skips the 2 company-ID bytes, so length 26 yields exactly the 23
                        // bytes parseIBeacon needs. A later matching structure overwrites an
                        // earlier result.
                        byte[] beaconData = Arrays.copyOfRange(scanData, dataStart + 2, dataEnd);
                        bluetoothBuilder = parseIBeacon(beaconData);
                    }
                }

                index += length + 1;
            }

        } catch (Exception e) {
            // A truncated structure can make an index run past the end and throw. The builder
            // found before that point is kept.
            LogHelper.getInstance().logBamai("IBeaconParser 解析失败: " + e.getMessage());
        }
        if (bluetoothBuilder != null) {
            // updateDeviceInfo must run first, because it sets time to now and timeDiff to -1. The
            // lines below then overwrite both with the scan's own timing.
            IBeaconParser.updateDeviceInfo(bluetoothBuilder, scanResult, context, rssi);
            ScanRecord record = scanResult.getScanRecord();
            if (record != null) {
                bluetoothBuilder.bytesData(ByteString.of(record.getBytes()));
            }
            // The age of the scan in ms is elapsed-realtime nanos minus the result's timestamp,
            // divided by 1,000,000. time then becomes now minus that age, so a scan 300 ms old
            // gets a time 300 ms before now.
            long diff = (SystemClock.elapsedRealtimeNanos() - scanResult.getTimestampNanos()) / 1000000L;
            bluetoothBuilder.timeDiff(diff);
            bluetoothBuilder.time(System.currentTimeMillis() - diff);
        } else {
            return null;
        }
        return bluetoothBuilder.build();
    }


    @SuppressLint("MissingPermission")
    public static void updateDeviceInfo(BluetoothInfo.Bluetooth.Builder builder, ScanResult result, Context context, int rssi) {

        if (result == null) {
            return;
        }
        // The rssi argument is stored, not the value inside the ScanResult.
        builder.rssi = rssi;
        double distance = -1d;
        // The distance stays -1 when rssi or txPower is 0. Otherwise ratio = rssi / txPower. Below
        // 1 the distance is ratio^10, so -50/-59 ≈ 0.847 gives ≈ 0.19. From 1 upward it is
        // 0.89976·ratio^7.7095 + 0.111, so -65/-59 ≈ 1.10 gives ≈ 2.01, and equal values give
        // 1.01076.
        if (rssi != 0 && builder.txPower != 0) {
            double ratio = rssi * 1.0 / builder.txPower;
            if (ratio < 1.0) {
                distance = Math.pow(ratio, 10);
            } else {
                double accuracy = (0.89976) * Math.pow(ratio, 7.7095) + 0.111;
                distance = accuracy;
            }
        }
        builder.distanceD = distance;

        BluetoothDevice device = result.getDevice();
        if (device == null) {
            return;
        }
        builder.macStr = device.getAddress();
        builder.mac = macAddressToLong(device.getAddress());
        builder.time = System.currentTimeMillis();
        builder.timeDiff(-1L);
        builder.address(device.getAddress());
        // Name, type, alias, bond state and major class are read only with the connect permission.
        // getAlias is called only from VERSION_CODES.R onward.
        if (BluetoothMonitor.getInstance(context).hasConnectPermission()) {
            builder.name(device.getName());
            builder.type(device.getType());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                builder.alias(device.getAlias());
            }
            // bonded is 1 for BOND_BONDED, and 0 for bonding or not bonded.
            builder.bonded(device.getBondState() == BluetoothDevice.BOND_BONDED ? 1 : 0);

            BluetoothClass bluetoothClass = device.getBluetoothClass();
            if (bluetoothClass != null) {
                int major = bluetoothClass.getMajorDeviceClass();
                setMajorClass(builder, major);
            }
        }
        if (BluetoothMonitor.getInstance(context).hasConnectPermission()) {
            builder.name = device.getName();
        }
    }

    /**
     * Maps a BluetoothClass major-class constant to its label. Any value not listed, including
     * UNCATEGORIZED, becomes "UNCATEGORIZED".
     */
    public static void setMajorClass(BluetoothInfo.Bluetooth.Builder builder, int major) {
        switch (major) {
            case BluetoothClass.Device.Major.COMPUTER:
                builder.majorType("COMPUTER");
                break;
            case BluetoothClass.Device.Major.PHONE:
                builder.majorType("PHONE");
                break;
            case BluetoothClass.Device.Major.NETWORKING:
                builder.majorType("NETWORKING");
                break;
            case BluetoothClass.Device.Major.AUDIO_VIDEO:
                builder.majorType("AUDIO_VIDEO");
                break;
            case BluetoothClass.Device.Major.PERIPHERAL:
                builder.majorType("PERIPHERAL");
                break;
            case BluetoothClass.Device.Major.IMAGING:
                builder.majorType("IMAGING");
                break;
            case BluetoothClass.Device.Major.WEARABLE:
                builder.majorType("WEARABLE");
                break;
            case BluetoothClass.Device.Major.TOY:
                builder.majorType("TOY");
                break;
            case BluetoothClass.Device.Major.HEALTH:
                builder.majorType("HEALTH");
                break;
            case BluetoothClass.Device.Major.MISC:
                builder.majorType("MISC");
                break;
            case BluetoothClass.Device.Major.UNCATEGORIZED:
            default:
                builder.majorType("UNCATEGORIZED");
                break;
        }
    }

}
