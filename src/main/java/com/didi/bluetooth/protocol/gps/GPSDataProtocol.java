/*
 * Converts a LocationInfo to and from an encrypted packet made of a data type plus a 42-byte body
 * as decode reads it. encode writes the fields in one fixed order, joins them with
 * BLEDataUtils.combineData, encrypts them with AESUtils under the given key and attaches the data
 * type. decode separates the type, decrypts the rest and reads the fields back at the same
 * offsets. The field order and widths in both methods must stay in step, because nothing in the
 * body marks where a field starts. Encryption or decryption failures are logged and give a null
 * result.
 */
package com.didi.bluetooth.protocol.gps;

import android.util.Log;

import com.didi.bluetooth.protocol.base.AESUtils;
import com.didi.bluetooth.protocol.base.BLEDataUtils;
import com.didi.bluetooth.protocol.base.BaseBLEDataProtocol;
import com.didi.bluetooth.protocol.base.TypeUtils;
import com.didi.bluetooth.protocol.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class GPSDataProtocol extends BaseBLEDataProtocol<LocationInfo> {

    @Override
    public LocationInfo decode(byte[] data, String key) {
        if (data == null || data.length == 0) {
            return null;
        }
        long time = System.currentTimeMillis();
        // The buffer is one byte shorter than the input, leaving room for everything except the
        // data type that cullDataType returns. A one-byte input gives an empty body.
        byte[] destData = new byte[data.length - 1];
        int dateType = BLEDataUtils.cullDataType(data, destData);

        byte[] decryptData = null;
        try {
            long tempTime = System.currentTimeMillis();
            // With a null or empty key, AESUtils returns destData unchanged, so the body is read
            // as plaintext.
            decryptData = AESUtils.decrypt(destData, key);
            LogUtils.d("[GPS Data] decode decrypt cost:" + (System.currentTimeMillis() - tempTime));
        } catch (Throwable e) {
            LogUtils.e("解密失败:" + Log.getStackTraceString(e));
        }
        if (decryptData == null) {
            return null;
        }

        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setDataType(dateType);

        // tempIndex advances by each field's width. Body offsets are version 0, lng 1, lat 5,
        // source 9, accuracy 10, bearing 14, speed 18, altitude 22, locationTime 26 and mobileTime
        // 34, ending at 42.
        int tempIndex = 0;
        int tempLength = 0;
        //version
        tempLength = 1;
        byte versionData = BLEDataUtils.getOneByte(decryptData, tempIndex);
        tempIndex += tempLength;

        locationInfo.setVersion(TypeUtils.getInt(versionData));

        //lng
        tempLength = 4;
        byte[] lngData = BLEDataUtils.getPartData(decryptData, tempIndex, tempLength);
        tempIndex += tempLength;

        locationInfo.setLng(TypeUtils.getFloat(lngData));

        //lat
        tempLength = 4;
        byte[] latData = BLEDataUtils.getPartData(decryptData, tempIndex, tempLength);
        tempIndex += tempLength;

        locationInfo.setLat(TypeUtils.getFloat(latData));

        //source
        tempLength = 1;
        byte sourceData = BLEDataUtils.getOneByte(decryptData, tempIndex);
        tempIndex += tempLength;

        // source stays a raw byte with no integer conversion, matching how encode writes it.
        locationInfo.setSource(sourceData);

        //accuracy
        tempLength = 4;
        byte[] accuracyData = BLEDataUtils.getPartData(decryptData, tempIndex, tempLength);
        tempIndex += tempLength;

        locationInfo.setAccuracy(TypeUtils.getFloat(accuracyData));

        //bearing
        tempLength = 4;
        byte[] bearingData = BLEDataUtils.getPartData(decryptData, tempIndex, tempLength);
        tempIndex += tempLength;

        locationInfo.setBearing(TypeUtils.getFloat(bearingData));

        //speed
        tempLength = 4;
        byte[] speedData = BLEDataUtils.getPartData(decryptData, tempIndex, tempLength);
        tempIndex += tempLength;

        locationInfo.setSpeed(TypeUtils.getFloat(speedData));

        //altitude
        tempLength = 4;
        byte[] altitudeData = BLEDataUtils.getPartData(decryptData, tempIndex, tempLength);
        tempIndex += tempLength;

        locationInfo.setAltitude(TypeUtils.getFloat(altitudeData));

        //locationTime
        tempLength = 8;
        byte[] locationTimeData = BLEDataUtils.getPartData(decryptData, tempIndex, tempLength);
        tempIndex += tempLength;

        locationInfo.setLocationTime(TypeUtils.getLong(locationTimeData));

        //mobileTime
        tempLength = 8;
        byte[] mobileTimeData = BLEDataUtils.getPartData(decryptData, tempIndex, tempLength);
        tempIndex += tempLength;

        locationInfo.setMobileTime(TypeUtils.getLong(mobileTimeData));

        LogUtils.d("[GPS Data] decode total cost:" + (System.currentTimeMillis() - time));
        return locationInfo;
    }

    @Override
    public byte[] encode(LocationInfo data, String key) {
        if (data == null) {
            return null;
        }
        long time = System.currentTimeMillis();
        List<byte[]> datas = new ArrayList<>();

        //version
        byte[] versionData = TypeUtils.getBytes(data.getVersion());
        // Only index 3 of the int's four-byte form is kept, so the version takes one byte on the
        // wire, matching decode's one-byte read at offset 0.
        versionData = new byte[] {versionData[3]};
        datas.add(versionData);

        //lng
        byte[] lngData = TypeUtils.getBytes(data.getLng());
        datas.add(lngData);

        //lat
        byte[] latData = TypeUtils.getBytes(data.getLat());
        datas.add(latData);

        //source
        byte[] sourceData = new byte[] {data.getSource()};
        datas.add(sourceData);

        //accuracy
        byte[] accuracyData = TypeUtils.getBytes(data.getAccuracy());
        datas.add(accuracyData);

        //bearing
        byte[] bearingData = TypeUtils.getBytes(data.getBearing());
        datas.add(bearingData);

        //speed
        byte[] speedData = TypeUtils.getBytes(data.getSpeed());
        datas.add(speedData);

        //altitude
        byte[] altitudeData = TypeUtils.getBytes(data.getAltitude());
        datas.add(altitudeData);

        //locationTime
        byte[] locationTimeData = TypeUtils.getBytes(data.getLocationTime());
        datas.add(locationTimeData);

        //mobileTime
        byte[] mobileTimeData = TypeUtils.getBytes(data.getMobileTime());
        datas.add(mobileTimeData);

        try {
            long tempTime = System.currentTimeMillis();
            // Fields are joined in list order, which must match the offsets decode reads.
            byte[] combineData = BLEDataUtils.combineData(datas);
            byte[] encryptData = AESUtils.encrypt(combineData, key);
            LogUtils.d("[GPS Data] encode encrypt cost:" + (System.currentTimeMillis() - tempTime));
            // The data type is attached after encryption, so decode's cullDataType can read it
            // without the key.
            byte[] typedData = BLEDataUtils.fillDataType(encryptData, data.getDataType());
            LogUtils.d("[GPS Data] encode total cost:" + (System.currentTimeMillis() - time));
            return typedData;
        } catch (Throwable e) {
            LogUtils.e("加密失败:" + Log.getStackTraceString(e));
            return null;
        }
    }
}
