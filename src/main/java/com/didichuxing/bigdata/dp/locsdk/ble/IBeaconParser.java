/*
 * Turns a BLE scan result into an IBeaconData. parse walks the raw advertisement's
 * length-type-data structures and picks a manufacturer-specific one whose company identifier
 * equals APPLE_COMPANY_ID. It hands that payload to parseBeaconBytes, which checks the type and
 * length bytes and reads the UUID, major, minor and transmit power. parse then copies scan details
 * in through updateDeviceInfo, and parse errors are logged instead of thrown.
 */
package com.didichuxing.bigdata.dp.locsdk.ble;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.didichuxing.bigdata.dp.locsdk.Utils;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;

public class IBeaconParser {
    // Apple蓝牙数据标识
    public static final int APPLE_COMPANY_ID = 0x004C;
    // iBeacon数据的标识字节
    public static final byte IBEACON_TYPE = 0x02;
    /**
     * 21 bytes: a 16-byte UUID, two bytes each for major and minor, and one for power.
     */
    public static final byte IBEACON_DATA_LENGTH = 0x15; // 21字节

    // 解析iBeacon广播数据
    public static IBeaconData parse(ScanResult result) {
        if (result == null) {
            return null;
        }
        ScanRecord scanRecord = result.getScanRecord();
        if (scanRecord == null) {
            return null;
        }
        byte[] advData = scanRecord.getBytes();
        // Records shorter than 25 bytes cannot hold a beacon structure and are rejected early.
        if (advData == null || advData.length < 25) { // 最小iBeacon数据包长度
            return null;
        }

        IBeaconData beaconData = null;

        try {
            int index = 0;
            while (index < advData.length) {
                // Each structure is [len][type][len-1 data bytes], so the next one starts at
                // index+len+1. A zero length marks padding and ends the walk.
                int len = advData[index] & 0xFF;
                if (len == 0) break;

                int type = advData[index + 1] & 0xFF;
                int dataStart = index + 2;
                int dataEnd = index + len + 1;
                if (type == 0xFF && len >= 25) { // 制造商数据，长度至少25字节
                    // The company identifier is little-endian: bytes 0x34, 0x12 give 0x1234.
                    int companyId = ((advData[index + 3] & 0xFF) << 8) | (advData[dataStart] & 0xFF);
                    // 检查是否是Apple的iBeacon数据
                    if (companyId == APPLE_COMPANY_ID) {
                        // The payload skips the length, type and two company bytes; for len 26 it
                        // spans index+4 up to index+27, which is 23 bytes.
                        byte[] beaconBytes = Arrays.copyOfRange(advData, index + 4, dataEnd); // 提取iBeacon载荷

                        // The walk continues after a match, so the last matching structure wins.
                        beaconData = parseBeaconBytes(beaconBytes);
                    }
                }

                index += len + 1;
            }
        } catch (Exception e) {
            // An out-of-range read on a truncated record lands here, and a beacon found earlier is
            // still returned.
            Utils.logForLcyDebugAndForceBamai("IBeaconParser 解析失败: " + e.getMessage());
        }
        if (beaconData != null) {
            // Only a successful parse is stamped with RSSI, timestamp and address.
            beaconData.updateDeviceInfo(result);
        }
        return beaconData;
    }

    // 解析iBeacon的二进制数据
    public static IBeaconData parseBeaconBytes(byte[] data) {
        try {
            // Offsets 0 through 22 are read below, so 23 bytes is the minimum.
            if (data == null || data.length < 23) { // 最小iBeacon数据包 23字节
                return null;
            }

            // Type = 0x02, Length = 0x15, 之后是 UUID、major、minor 和 txPower
            if (data[0] != IBEACON_TYPE || data[1] != IBEACON_DATA_LENGTH) { // 0: type; 1: length
                return null;
            }

            // 提取UUID
            byte[] uuidBytes = Arrays.copyOfRange(data, 2, 18); // 2-18字节, UUID can be found in the bytes of 2 to 17 (16 bytes in total).
            UUID uuid = null;
            if (uuidBytes != null && uuidBytes.length == 16) {
                // The UUID bytes are read big-endian as two longs, and UUID.toString then gives
                // the lowercase form.
                ByteBuffer byteBuffer = ByteBuffer.wrap(uuidBytes);
                long high = byteBuffer.getLong();
                long low = byteBuffer.getLong();
                uuid = new UUID(high, low);
            }
            // Major and minor are big-endian, e.g. bytes 0x01, 0x02 give 258.
            int major = ((data[18] & 0xFF) << 8) | (data[19] & 0xFF);//major bytes 18 and 19.
            int minor = ((data[20] & 0xFF) << 8) | (data[21] & 0xFF);// minor bytes 20 and 21.
            // 提取发射功率
            int txPower = data[22]; // the value corresponding to the Tx Power (i.e. offset of 22)

            // txPower comes from a signed byte, so 0xC5 becomes -59. The returned object has no
            // scan details until parse adds them.
            return new IBeaconData(uuid.toString(), major, minor, txPower);
        } catch (Exception e) {
            Utils.logForLcyDebugAndForceBamai("IBeaconParser 解析iBeacon数据失败: " + e.getMessage());
            return null;
        }
    }
}
