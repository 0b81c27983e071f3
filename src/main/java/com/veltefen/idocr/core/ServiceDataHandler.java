/*
 * Post-processes server replies and reports device activity. handleFirstData recognises one reply
 * shape: it decrypts the reply through the native library, re-encrypts and saves it, derives the
 * card number and request id, and swaps the reply for the success string. sendBusyData builds a
 * hex request, sends it as one packet through TcpManager.transceive and turns the reply into an
 * int code. Both use the lazily created singleton and ReadCardConfig state, mainly keyIndex and
 * reqId.
 */
package com.veltefen.idocr.core;

import android.text.TextUtils;

import com.veltefen.jni.EIDReadCardJNI;

import java.io.UnsupportedEncodingException;

/**
 * 1、did
 * 2、提交did
 *
 */

public class ServiceDataHandler {
    public static ServiceDataHandler instance = null;

    public static ServiceDataHandler getInstance() {
        if (instance == null) {
            synchronized (ServiceDataHandler.class) {
                if (instance == null) {
                    instance = new ServiceDataHandler();
                }
            }
        }
        return instance;
    }

    public final String handleFirstData(String st) {
        Logger2.log("业务数据返回" + st);
        // Matches only a 38-character reply that starts with "000000" or "F"; anything else is
        // returned unchanged.
        if (!TextUtils.isEmpty(st) && st.length() == 38 && (st.startsWith("000000") || st.startsWith("F"))) {
            Logger2.log("    splitDIDFirstData 第一条业务数据返回处理  走did  " + st);
            Logger2.log("    splitDIDFirstData 第一条业务数据返回处理  走did 截取  " + st.substring(6));
            Logger2.log("    splitDIDFirstData 第一条业务数据返回处理  走did  " + st.substring(6, 31));

            // The 32 characters after the 6-character prefix are decrypted in mode 0, and the
            // result is hex-encoded.
            String sm4did = HexUtil.toHex(EIDReadCardJNI.getInstance().SM4DecryptJNI(st.substring(6), 0));
            Logger2.log("    splitDIDFirstData 第一条业务数据返回处理  走did  解密  " + sm4did);
            //解密后再加密
            String assmdid = EIDReadCardJNI.getInstance().encryptJNI(sm4did, 3, ReadCardConfig.keyIndex);
            Logger2.log("    splitDIDFirstData 第一条业务数据返回处理  走did  解密后  在SM4加密  " + assmdid);

            // The first 17 hex characters of the decrypted value become the card number.
            ReadCardConfig.cardNumber = sm4did.substring(0, 17);
            if (TextUtils.isEmpty(ReadCardConfig.sessionCode)) {
                // Without a session code, everything in reqId after
                // DeviceIdProvider.prefixLength() is replaced by the card number, so prefix P plus
                // tail T becomes P plus cardNumber. String.replace hits every occurrence of that
                // tail.
                ReadCardConfig.reqId = ReadCardConfig.reqId.replace(ReadCardConfig.reqId.substring(DeviceIdProvider.prefixLength()), ReadCardConfig.cardNumber);
            }
            Logger2.log("    splitDIDFirstData mreqid  " + ReadCardConfig.reqId);

            // A failed save is only logged, so the reply is still reported as success.
            try {
                FileUtil2.save(assmdid);
            } catch (Exception e) {
                Logger2.log("splitDIDFirstData Exception" + e.getMessage());
            }
            // Callers compare replies against "000000", so a handled reply reads as success.
            st = "000000";
        }
        return st;
    }

    /**
     * A reply that is still not numeric after the F replacement makes Integer.parseInt throw
     * NumberFormatException to the caller.
     */
    public final int sendBusyData(String uuid, String pkgName, String errorInfo, long start) throws UnsupportedEncodingException {
        StringBuffer sb = new StringBuffer();
        String uuidNew = EIDReadCardJNI.getInstance().encryptJNI("", 2, ReadCardConfig.keyIndex);
        // The fields are joined as hex in a fixed order; deviceType is appended as its decimal
        // digits.
        sb.append("04").append(uuidNew).append("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF")
                .append(HexUtil.encodeHex(uuid + pkgName + errorInfo))
                .append(TimeCode.formatTime(start))
                .append("0").append("0").append(ReadCardConfig.protocolVersion).append("22").append("0000").append(ReadCardConfig.deviceSerial).append(ReadCardConfig.deviceType);
        // Without extraData a fixed filler is used instead, and a "0" follows in both cases.
        if (TextUtils.isEmpty(ReadCardConfig.extraData)) {
            sb.append("46464646464646464646464646464646464646460");
        } else {
            sb.append(ReadCardConfig.extraData + "0");
        }
        sb.append(ReadCardConfig.getPackageNameHex());

        Logger2.log("     busydata     sb    " + sb.toString());
        String resultStr = TcpManager.getInstance().transceive(HexUtil.hexToBytes(sb.toString()));
        Logger2.log("     busydata     sb retu   " + resultStr);
        // A reply of exactly "000000" is success and returns 0.
        if (!TextUtils.isEmpty(resultStr) && resultStr.equals("000000")) {
            return 0;
        } else {
            // "22003" and "20002" become negative. Then every F in any reply is turned into a
            // minus sign, so "F1234" parses as -1234.
            if (resultStr.equals("22003") || resultStr.equals("20002")) {
                resultStr = "-" + resultStr;
            }
            Logger2.log(" 错误码  resultStr  2 " + resultStr);
            return Integer.parseInt(resultStr.replaceAll("F", "-"));
        }
    }
}
