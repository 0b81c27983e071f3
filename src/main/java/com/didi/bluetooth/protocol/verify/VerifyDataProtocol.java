/*
 * Converts VerifyInfo to and from the byte form of the Bluetooth link for two data types. Type 1
 * carries a one-byte version followed by a sign string. Type 4 carries a one-byte version and a
 * one-byte validity value. The type tag is stripped off by BLEDataUtils.cullDataType when decoding
 * and added back by fillDataType when encoding.
 */
package com.didi.bluetooth.protocol.verify;

import com.didi.bluetooth.protocol.base.BLEDataUtils;
import com.didi.bluetooth.protocol.base.BaseBLEDataProtocol;
import com.didi.bluetooth.protocol.base.TypeUtils;
import com.didi.bluetooth.protocol.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class VerifyDataProtocol extends BaseBLEDataProtocol<VerifyInfo> {

    private static final String PROTO_TYPE = "Verify Info";
    private static final String PROTO_RESULT_TYPE = "Verify Result";

    @Override
    public VerifyInfo decode(byte[] bytes, String version) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        long start = System.currentTimeMillis();
        // Sized one byte shorter than the input; cullDataType fills it from the raw bytes and
        // returns the type used below.
        byte[] contentData = new byte[bytes.length - 1];
        int type = BLEDataUtils.cullDataType(bytes, contentData);
        VerifyInfo verifyInfo = new VerifyInfo();
        verifyInfo.setDataType(type);
        // Any type other than 1 or 4 still yields a VerifyInfo, but only its data type is set.
        if (type == 1) {
            verifyInfo.setVersion(TypeUtils.getInt(BLEDataUtils.getOneByte(contentData, 0)));
            // The sign is every content byte after the version byte, decoded with the platform
            // default charset.
            verifyInfo.setSign(new String(BLEDataUtils.getPartData(contentData, 1, contentData.length - 1)));
            LogUtils.d("[" + PROTO_TYPE + "] decode cost:" + (System.currentTimeMillis() - start));
        } else if (type == 4) {
            verifyInfo.setVersion(TypeUtils.getInt(BLEDataUtils.getOneByte(contentData, 0)));
            verifyInfo.setValid(TypeUtils.getInt(BLEDataUtils.getOneByte(contentData, 1)));
            LogUtils.d("[" + PROTO_RESULT_TYPE + "] decode cost:" + (System.currentTimeMillis() - start));
        }
        return verifyInfo;
    }

    @Override
    public byte[] encode(VerifyInfo entity, String version) {
        if (entity == null) {
            return null;
        }
        long start = System.currentTimeMillis();
        byte[] body = null;
        if (entity.getDataType() == 1) {
            List<byte[]> list = new ArrayList<>();
            byte[] versionByte = TypeUtils.getBytes(entity.getVersion());
            // Only the element at index 3 is kept, so the version goes out as one byte, which
            // matches the single byte that decode reads back.
            byte[] version1Byte = new byte[]{versionByte[3]};
            list.add(version1Byte);

            String sign = entity.getSign();
            // A null sign is written as zero bytes, so the body is then just the version byte.
            if (sign == null) {
                sign = "";
            }
            list.add(sign.getBytes());
            body = BLEDataUtils.combineData(list);
            LogUtils.d("[" + PROTO_TYPE + "] encode cost:" + (System.currentTimeMillis() - start));
        } else if (entity.getDataType() == 4) {
            List<byte[]> list = new ArrayList<>();
            byte[] versionByte1 = TypeUtils.getBytes(entity.getVersion());
            byte[] version1Byte = new byte[]{versionByte1[3]};
            list.add(version1Byte);
            int valid = entity.getValid();
            // The range check keeps the value within one byte before it is truncated below; for
            // example, 256 is rejected rather than sent.
            if (valid < 0 || valid > 255) {
                throw new IllegalArgumentException("Invalid verify value");
            }
            byte[] validByte = TypeUtils.getBytes(valid);
            byte[] valid1Byte = new byte[]{validByte[3]};
            list.add(valid1Byte);
            body = BLEDataUtils.combineData(list);
            LogUtils.d("[" + PROTO_RESULT_TYPE + "] encode cost:" + (System.currentTimeMillis() - start));
        }

        // For an unhandled data type the body is still null when it reaches fillDataType.
        return BLEDataUtils.fillDataType(body, entity.getDataType());
    }
}
