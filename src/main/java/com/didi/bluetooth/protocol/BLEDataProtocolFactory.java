/*
 * Chooses a protocol object by the data type of a Bluetooth packet and hands encoding and decoding
 * to it. getProtocol creates each protocol lazily and caches it per type under the class lock.
 * decode reads the type from the raw bytes and encode reads it from the data object. Both return
 * null on null input, an unknown type or any thrown error, which is logged.
 */
package com.didi.bluetooth.protocol;

import android.util.Log;

import com.didi.bluetooth.protocol.base.BLEDataUtils;
import com.didi.bluetooth.protocol.base.BaseBLEData;
import com.didi.bluetooth.protocol.base.BaseBLEDataProtocol;
import com.didi.bluetooth.protocol.gps.GPSDataProtocol;
import com.didi.bluetooth.protocol.gps.GPSMMDataProtocol;
import com.didi.bluetooth.protocol.utils.LogUtils;
import com.didi.bluetooth.protocol.verify.VerifyDataProtocol;

import java.util.HashMap;

/**
 * @description: 蓝牙数据协议工厂
 */

public class BLEDataProtocolFactory {

    public static final HashMap sProtocolCache = new HashMap();

    public static synchronized BaseBLEDataProtocol getProtocol(int dataType) {
        BaseBLEDataProtocol protocol = (BaseBLEDataProtocol) sProtocolCache.get(dataType);
        if (protocol == null) {
            // Types 1 and 4 each get their own VerifyDataProtocol instance under separate keys;
            // any other type returns null and is not cached, so the lookup repeats on every call.
            if (dataType == 1 || dataType == 4) {
                protocol = new VerifyDataProtocol();
                sProtocolCache.put(dataType, protocol);
            } else if (dataType == 2) {
                protocol = new GPSDataProtocol();
                sProtocolCache.put(dataType, protocol);
            } else if (dataType == 3) {
                protocol = new GPSMMDataProtocol();
                sProtocolCache.put(dataType, protocol);
            }
        }
        return protocol;
    }

    public static BaseBLEData decode(byte[] data, String token) {
        if (data == null) {
            return null;
        }
        try {
            BaseBLEDataProtocol protocol = getProtocol(BLEDataUtils.getDataType(data));
            if (protocol != null) {
                return protocol.decode(data, token);
            }
        } catch (Throwable e) {
            LogUtils.e("解码异常:" + Log.getStackTraceString(e));
        }
        return null;
    }

    public static byte[] encode(BaseBLEData data, String token) {
        if (data == null) {
            return null;
        }
        try {
            BaseBLEDataProtocol protocol = getProtocol(data.getDataType());
            if (protocol != null) {
                return protocol.encode(data, token);
            }
        } catch (Throwable e) {
            LogUtils.e("编码异常:" + Log.getStackTraceString(e));
        }
        return null;
    }
}
