/*
 * Converts a map-matched LocationMMInfo to and from an encrypted packet made of a data type plus a
 * 25-byte body. encode packs the fields in order, encrypts the joined bytes with AESUtils and
 * attaches the data type. decode separates the type, decrypts the rest and reads the fields back
 * by a running offset. Both methods must keep the same field order and widths. Encryption or
 * decryption failures are logged and give null.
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

/**
 * GPS Map Matched Data
 */
public class GPSMMDataProtocol extends BaseBLEDataProtocol<LocationMMInfo> {

    @Override
    public LocationMMInfo decode(byte[] data, String key) {
        if (data == null || data.length == 0) {
            return null;
        }
        long time = System.currentTimeMillis();
        // The buffer is one byte shorter than the input and holds the body without the data type;
        // cullDataType returns the type itself.
        byte[] destData = new byte[data.length - 1];
        int dateType = BLEDataUtils.cullDataType(data, destData);

        byte[] decryptData = null;
        try {
            long tempTime = System.currentTimeMillis();
            // A null or empty key leaves the body as plaintext, because AESUtils then returns it
            // unchanged.
            decryptData = AESUtils.decrypt(destData, key);
            LogUtils.d("[MM Data] decode decrypt cost:" + (System.currentTimeMillis() - tempTime));
        } catch (Throwable e) {
            LogUtils.e("解密失败:" + Log.getStackTraceString(e));
        }
        if (decryptData == null) {
            return null;
        }

        LocationMMInfo locationInfo = new LocationMMInfo();
        locationInfo.setDataType(dateType);

        // Body offsets are version 0, locationTime 1, linkId 9, projLng 17 and projLat 21, ending
        // at 25.
        int tempIndex = 0;
        int tempLength = 0;
        //version
        tempLength = 1;
        byte versionData = BLEDataUtils.getOneByte(decryptData, tempIndex);
        tempIndex += tempLength;

        locationInfo.setVersion(TypeUtils.getInt(versionData));

        //locationTime
        tempLength = 8;
        byte[] locationTimeData = BLEDataUtils.getPartData(decryptData, tempIndex, tempLength);
        tempIndex += tempLength;

        locationInfo.setLocationTime(TypeUtils.getLong(locationTimeData));

        //linkId
        tempLength = 8;
        byte[] linkIdData = BLEDataUtils.getPartData(decryptData, tempIndex, tempLength);
        tempIndex += tempLength;

        locationInfo.setLinkId(TypeUtils.getLong(linkIdData));

        //projLng
        tempLength = 4;
        byte[] projLngData = BLEDataUtils.getPartData(decryptData, tempIndex, tempLength);
        tempIndex += tempLength;

        // projLng and projLat are read as 4-byte ints, not as floats like the coordinates in the
        // plain GPS packet.
        locationInfo.setProjLng(TypeUtils.getInt(projLngData));

        //projLat
        tempLength = 4;
        byte[] projLatData = BLEDataUtils.getPartData(decryptData, tempIndex, tempLength);
        tempIndex += tempLength;

        locationInfo.setProjLat(TypeUtils.getInt(projLatData));

        LogUtils.d("[MM Data] decode total cost:" + (System.currentTimeMillis() - time));
        return locationInfo;
    }

    @Override
    public byte[] encode(LocationMMInfo data, String key) {
        if (data == null) {
            return null;
        }
        long time = System.currentTimeMillis();
        List<byte[]> datas = new ArrayList<>();

        //version
        byte[] versionData = TypeUtils.getBytes(data.getVersion());
        // Only index 3 of the int's four bytes is kept, giving the one-byte version that decode
        // reads.
        versionData = new byte[] {versionData[3]};
        datas.add(versionData);

        //locationTime
        byte[] locationTimeData = TypeUtils.getBytes(data.getLocationTime());
        datas.add(locationTimeData);

        //linkId
        byte[] linkIdData = TypeUtils.getBytes(data.getLinkId());
        datas.add(linkIdData);

        //projLng
        byte[] projLngData = TypeUtils.getBytes(data.getProjLng());
        datas.add(projLngData);

        //projLat
        byte[] projLatData = TypeUtils.getBytes(data.getProjLat());
        datas.add(projLatData);

        try {
            long tempTime = System.currentTimeMillis();
            byte[] combineData = BLEDataUtils.combineData(datas);
            byte[] encryptData = AESUtils.encrypt(combineData, key);
            LogUtils.d("[MM Data] encode encrypt cost:" + (System.currentTimeMillis() - tempTime));
            // The type is attached outside the encrypted body, so decode can read it before
            // decrypting.
            byte[] typedData = BLEDataUtils.fillDataType(encryptData, data.getDataType());
            LogUtils.d("[MM Data] encode total cost:" + (System.currentTimeMillis() - time));
            return typedData;
        } catch (Throwable e) {
            LogUtils.e("加密失败:" + Log.getStackTraceString(e));
            return null;
        }
    }
}
