/*
 * Builds the request ID sent with a card read: a manufacturer hex code and a time code, followed
 * by a device part. buildRawId assembles the raw string. It takes the device part from one of
 * these: a hardware serial, an MD5-derived value, the ID saved in DeviceIdStore, candidate files
 * on external storage, or a fixed placeholder. splitReqId then cuts the device part off, records
 * the card number and device serial in ReadCardConfig, and rewrites the tail. The branch
 * splitReqId takes depends on ReadCardConfig.deviceType, which buildRawId and its helpers set as a
 * side effect, so it is read only after buildRawId returns. RequestInfo reuses prefixLength to cut
 * the same prefix.
 */
package com.veltefen.idocr.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;
import com.veltefen.jni.EIDReadCardJNI;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DeviceIdProvider {

    /**
     * 截取ReqID获取设备ID
     */
    public static String splitReqId() {
        String result = "";
        String reqId = "";
        String deviceId;
        String machine;
        String mimeiInfo = "";
        StringBuilder special = new StringBuilder();
        int splicingLength;
        try {
            // The prefix length is recomputed from the same two sources buildRawId appends, so
            // both must give strings of the same length within one call for the split points to
            // line up.
            splicingLength = prefixLength();
            Logger2.log("splitReqID   mimei  " + ReadCardConfig.cardNumber);
            reqId = buildRawId(ReadCardConfig.appContext);
            Logger2.log("splitReqID   reqid  " + reqId);
            Logger2.log("splitReqID   mimei  " + ReadCardConfig.cardNumber);

            // buildRawId returns null when no device part could be found, and the caller then gets
            // null rather than an empty string.
            if (TextUtils.isEmpty(reqId)) {
                return null;
            } else {

                //设备类型为0或3时，reqid本身包含设备ID
                if (ReadCardConfig.deviceType == 0 || ReadCardConfig.deviceType == 3) {
                    machine = "19700101";
                    ReadCardConfig.deviceSerial = machine;
                    if (ReadCardConfig.deviceType == 3) {
                        // The session code is fitted to 17 characters. A longer code keeps its
                        // last 17, so a 20-character code drops its first 3. A shorter one is
                        // followed by HexUtil.padding(17 - length), so a 5-character code gets
                        // padding(12).
                        if (ReadCardConfig.sessionCode.length() > 17) {
                            result = reqId.substring(0, splicingLength) + special.append(ReadCardConfig.sessionCode.substring(ReadCardConfig.sessionCode.length() - 17));
                        } else {
                            result = reqId.substring(0, splicingLength) + special.append(ReadCardConfig.sessionCode).append(HexUtil.padding(17 - ReadCardConfig.sessionCode.length()));
                        }
                    } else {
                        result = reqId;
                    }
                    // For both types the card number is everything after the prefix. reqId is then
                    // replaced by result, which for type 0 is the unchanged raw ID.
                    ReadCardConfig.cardNumber = reqId.substring(splicingLength);
                    Logger2.log("ParamsManager mimei" + ReadCardConfig.cardNumber);
                    reqId = result;
                } else {

                    // This is the same placeholder that getFallbackId and resolveDeviceId return
                    // when no saved ID exists, so it marks a device without a usable ID.
                    deviceId = "FABFABFABFABFABFA";
                    //设备ID为占位串，设备未能识别
                    if (reqId.contains(deviceId)) {
                        machine = "19700101";
                        ReadCardConfig.deviceSerial = machine;
                        ReadCardConfig.cardNumber = deviceId;
                        // Without a session code, reqId keeps the placeholder as its tail.
                        if (!TextUtils.isEmpty(ReadCardConfig.sessionCode)) {
                            if (ReadCardConfig.sessionCode.length() > 17) {
                                reqId = reqId.substring(0, splicingLength) + special.append(ReadCardConfig.sessionCode.substring(ReadCardConfig.sessionCode.length() - 17));
                            } else {
                                reqId = reqId.substring(0, splicingLength) + special.append(ReadCardConfig.sessionCode).append(HexUtil.padding(17 - ReadCardConfig.sessionCode.length()));
                            }
                        }
                    } else {
                        //设备正常能识别
                        Logger2.log("  splitReqID 解密前    " + reqId.substring(splicingLength));
                        // The tail is decrypted through JNI with mode 1 and then hex-decoded. The
                        // text must be at least 18 characters long. For a 26-character text,
                        // [0,17) becomes the card number and [17,25) the device serial, and the
                        // last character is dropped. A shorter text throws and ends in the catch
                        // block.
                        deviceId = HexUtil.hexToString(EIDReadCardJNI.getInstance().SM4DecryptJNI(reqId.substring(splicingLength), 1));

                        Logger2.log("  splitReqID 解密文件数据 1 " + deviceId);
                        Logger2.log("  splitReqID 解密文件数据 2 " + deviceId.substring(0, deviceId.length() - 1));
                        mimeiInfo = deviceId.substring(0, 17);
                        ReadCardConfig.cardNumber = mimeiInfo;
                        machine = deviceId.substring(17, deviceId.length() - 1);//去掉最后一位
                        ReadCardConfig.deviceSerial = machine;
                        if (TextUtils.isEmpty(ReadCardConfig.sessionCode)) {
                            // With no session code, the tail is replaced by the 17-character card
                            // number taken from the decrypted text.
                            reqId = reqId.substring(0, splicingLength) + ReadCardConfig.cardNumber;//用设备ID 替换 reqid
                        } else {
                            if (ReadCardConfig.sessionCode.length() > 17) {
                                reqId = reqId.substring(0, splicingLength) + special.append(ReadCardConfig.sessionCode.substring(ReadCardConfig.sessionCode.length() - 17));
                            } else {
                                reqId = reqId.substring(0, splicingLength) + special.append(ReadCardConfig.sessionCode).append(HexUtil.padding(17 - ReadCardConfig.sessionCode.length()));
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            // On any exception the method returns result. That is "" unless the type 0/3 branch
            // had already built it, so a failure yields an empty string, not null.
            reqId = result;
            Logger2.logException(e);
        }
        return reqId;
    }

    /**
     * Length of the manufacturer hex and time-code prefix of a reqId.
     */
    static int prefixLength() {
        return getManufacturerCode().length() + TimeCode.getCode().length();
    }

    /**
     * 获取已保存的设备ID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getFallbackId() {
        String deviceId;
        // The type is set to 1 even though the ID comes from the store, which sends splitReqId
        // into the branch for types other than 0 and 3.
        ReadCardConfig.deviceType = 1;
        deviceId = DeviceIdStore.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            // When nothing is saved, the placeholder is returned, and splitReqId recognises it and
            // skips decryption.
            deviceId = "FABFABFABFABFABFA";
        }
        return deviceId;
    }

    /**
     * Returns the manufacturer code, then the time code, then a device part. It returns null only
     * on the non-special path when the device part is empty.
     */
    private static String buildRawId(Context context) {
        String deviceId;
        StringBuilder strBuilder = new StringBuilder();

        strBuilder.append(getManufacturerCode());
        //时间码
        strBuilder.append(TimeCode.getCode());

        // Special mode forces type 0, so splitReqId keeps the raw ID as reqId and treats the part
        // after the prefix as the card number.
        if (ReadCardConfig.specialMode) {
            ReadCardConfig.deviceType = 0;
            // With NFC enabled the hardware serial is tried first. A null or empty serial falls
            // back to the MD5-derived ID.
            if (ReadCardConfig.nfcEnabled) {
                String series = getSerialId(context);
                if (TextUtils.isEmpty(series)) {
                    deviceId = buildRandomId(context);
                    strBuilder.append(deviceId);
                } else {
                    deviceId = series;
                    strBuilder.append(deviceId);
                }
            } else {
                deviceId = buildRandomId(context);
                strBuilder.append(deviceId);
            }

        } else {
            if (ReadCardConfig.logEnabled) {
                deviceId = getFallbackId();
            } else {
                deviceId = resolveDeviceId(context);
            }

            // An empty device part produces null, which splitReqId passes on to its caller as
            // null.
            if (TextUtils.isEmpty(deviceId)) {
                return null;
            } else {
                strBuilder.append(deviceId);
            }
        }
        return strBuilder.toString();
    }

    /**
     * 保存设备ID，并复制到其他候选文件
     *
     * @param SaveFilePath 已读取设备ID的文件
     * @param deviceId
     */
    private static void copyToCandidates(String SaveFilePath, String deviceId) {
        // Saves the ID to DeviceIdStore, in memory and in preferences, then writes it to each
        // candidate path except the one it was read from. A failed write is logged and skipped, so
        // the remaining paths are still tried.
        Logger2.log(" copyFile  ");

        DeviceIdStore.setDeviceId(deviceId);


        // These are the same five paths, in the same order, that resolveDeviceId probes when
        // reading.
        List<String> list = new ArrayList<>();
        list.add(0, "/sdcard/system/ZWlkIGRldm/ljZW/miRrDtuSed.bin");
        list.add(1, "/sdcard/com/5a6J5Y2T6K65a/device/miRrDtuSed.bin");
        list.add(2, "/sdcard/idocr/data/storage/miRrDtuSed.bin");
        list.add(3, "/sdcard/WDBWdtHaul3m/dvdi33/ddosdbw/zidshhj/miRrDtuSed.bin");
        list.add(4, "/sdcard/9jis3IxPeI/data/idocr/miRrDtuSed.bin");

        Logger2.log("copyFile   list.size =  " + list.size());

        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).equals(SaveFilePath)) {
                    try {
                        FileUtil2.writeFile(list.get(i), deviceId);
                    } catch (Exception e) {
                        Logger2.logException(e);
                    }
                }
            }
        }
    }

    /**
     * 获取厂商代码hex
     *
     * @return hex
     */
    private static String getManufacturerCode() {
        String codeValue;
        // The upper-cased manufacturer is compared exactly against each vendor's brand name. The
        // first match wins, and no match falls through to Other.
        String brand = Build.MANUFACTURER.toUpperCase();
        if (brand.equals(PosVendor.HZRPOS.getBrandName())) {
            codeValue = PosVendor.HZRPOS.getBrandCode();

        } else if (brand.equals(PosVendor.WANGPOS.getBrandName())) {
            codeValue = PosVendor.WANGPOS.getBrandCode();

        } else if (brand.equals(PosVendor.SHENGTENGPOS.getBrandName())) {
            codeValue = PosVendor.SHENGTENGPOS.getBrandCode();

        } else if (brand.equals(PosVendor.LIANDIPOS.getBrandName())) {
            codeValue = PosVendor.LIANDIPOS.getBrandCode();

        } else if (brand.equals(PosVendor.SUNMI.getBrandName())) {
            codeValue = PosVendor.SUNMI.getBrandCode();

        } else if (brand.equals(PosVendor.SAMSUNG.getBrandName())) {
            codeValue = PosVendor.SAMSUNG.getBrandCode();
        } else if (brand.equals(PosVendor.VIVO.getBrandName())) {
            codeValue = PosVendor.VIVO.getBrandCode();
        } else if (brand.equals(PosVendor.HUAWEI.getBrandName())) {
            codeValue = PosVendor.HUAWEI.getBrandCode();
        } else if (brand.equals(PosVendor.ZTE.getBrandName())) {
            codeValue = PosVendor.ZTE.getBrandCode();
        } else if (brand.equals(PosVendor.OPPO.getBrandName())) {
            codeValue = PosVendor.OPPO.getBrandCode();
        } else if (brand.equals(PosVendor.LG.getBrandName())) {
            codeValue = PosVendor.LG.getBrandCode();
        } else if (brand.equals(PosVendor.HTC.getBrandName())) {
            codeValue = PosVendor.HTC.getBrandCode();
        } else if (brand.equals(PosVendor.Coolpad.getBrandName())) {
            codeValue = PosVendor.Coolpad.getBrandCode();
        } else if (brand.equals(PosVendor.CMCC.getBrandName())) {
            codeValue = PosVendor.CMCC.getBrandCode();
        } else if (brand.equals(PosVendor.HUIYINGPOS.getBrandName())) {
            codeValue = PosVendor.HUIYINGPOS.getBrandCode();
        } else if (brand.equals(PosVendor.XIAOMI.getBrandName())) {
            codeValue = PosVendor.XIAOMI.getBrandCode();
        } else if (brand.equals(PosVendor.MEIZU.getBrandName())) {
            codeValue = PosVendor.MEIZU.getBrandCode();
        } else {
            codeValue = PosVendor.Other.getBrandCode();
        }
        // 厂商代码为二进制字符串
        return Integer.toHexString(Integer.parseInt(codeValue, 2));
    }

    /**
     * 生成类似设备 ID
     */
    private static String buildRandomId(Context context) {
        StringBuilder strBuilder = new StringBuilder();
        String uuid = generateDeviceId(context);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
        }
        strBuilder.append(uuid);
        // generateDeviceId returns a 17-character slice of a 32-character hex digest, so in that
        // case the padding count is 0.
        strBuilder.append(HexUtil.padding(17 - uuid.length()));
        return strBuilder.toString();
    }

    /**
     * 获取（设备型号+Android ID+build time+fingerprint+随机UUID）的MD5，截取其中17位
     */
    private static String generateDeviceId(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(getDeviceModel());
        sb.append(getAndroidId(context));
        sb.append(getBuildTime());
        sb.append(getFingerprint());
        // A fresh random UUID is appended, so each call hashes different input and gives a
        // different ID. Nothing here reproduces a previous value.
        sb.append(UUID.randomUUID().toString().replace("-", ""));
        String btuuid = md5Hex(sb.toString());
        // Characters 8 through 24 of the 32-character digest give exactly 17 characters.
        String idRequest = btuuid.substring(8, 25);
        Logger2.log("  MyDeviceID  原串  ：" + sb.toString() + "   MD5  ： " + btuuid + "   截取     " + idRequest);
        return idRequest;
    }

    /**
     * 获取build time
     */
    private static String getBuildTime() {
        String buildTime = "";
        try {
            buildTime = String.valueOf(Build.TIME);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return buildTime;
    }

    /**
     * 获取fingerprint
     */
    private static String getFingerprint() {
        String fingerprint = "";
        try {
            fingerprint = Build.FINGERPRINT;
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return fingerprint;
    }

    /**
     * 获取设备型号
     */
    private static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 获取android Id
     */
    private static String getAndroidId(Context context) {
        String aid = "";
        try {
            // Returns "" if the settings lookup throws. A null from the lookup is passed on as is.
            aid = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return aid;
    }

    /**
     * 字符串MD5加密
     *
     * @param input 加密原文
     * @return 加密结果
     */
    private static String md5Hex(String input) {
        char[] HEX_CHARS = {
                '0', '1', '2', '3',
                '4', '5', '6', '7',
                '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f'
        };
        try {
            byte[] bytes = input.getBytes();
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(bytes);
            byte[] md = mDigest.digest();
            int j = md.length;
            char[] chars = new char[j * 2];
            int k = 0;
            for (byte b : md) {
                // The byte is promoted to int with sign extension before the shift, so the & 0xf
                // mask keeps only the high nibble. The 16 digest bytes give 32 characters.
                chars[k++] = HEX_CHARS[b >>> 4 & 0xf];
                chars[k++] = HEX_CHARS[b & 0xf];
            }
            return new String(chars);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        // The method returns null only if hashing throws, and the error is logged first.
        return null;
    }

    /**
     * 获取硬件序列号，补齐或截取为17位。
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getSerialId(Context context) {
        StringBuilder strBuilder = new StringBuilder();
        // Build.SERIAL is read and trimmed before the switch, so readMode 1 simply keeps that
        // value.
        String strId = Build.SERIAL.trim();
        switch (ReadCardConfig.readMode) {
            case 1: {
                strId = Build.SERIAL.trim();
                break;
            }
            default: {
                TelephonyManager phone = (TelephonyManager) SystemUtils.a(context, Context.TELEPHONY_SERVICE);
                if (phone != null) {
                    strId = "";
                }

                break;
            }

        }
        // A serial that is empty or contains "unknown" in any letter case gives null, which
        // buildRawId replaces with the MD5-derived ID.
        if (TextUtils.isEmpty(strId) || strId.contains("unknown") || strId.toUpperCase().contains("UNKNOWN")) {
            return null;
        } else {
            // * * 17位的写法
            if (strId.length() == 17) {
                return strId;
            } else if (strId.length() > 17) {
                return strId.substring(strId.length() - 17);
            } else {
                strBuilder.append(strId);
                strBuilder.append(HexUtil.padding(17 - strId.length()));
                return strBuilder.toString();
            }
        }
    }

    /**
     * 获取设备ID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String resolveDeviceId(Context context) {
        String deviceId;
        StringBuilder strBuilder = new StringBuilder();

        // Without a session code the type becomes 0 or 1. With one, the else branch sets 3 or 2
        // instead.
        if (TextUtils.isEmpty(ReadCardConfig.sessionCode)) {
            // readMode 1 returns the serial normalised to 17 characters, or null. Unlike
            // getSerialId, this check only catches lowercase "unknown".
            if (ReadCardConfig.readMode == 1) {
                ReadCardConfig.deviceType = 0;
                String strId = Build.SERIAL.trim();
                if (!TextUtils.isEmpty(strId) && !strId.contains("unknown")) {
                    // * * 17位的写法
                    if (strId.length() == 17) {
                        return strId;
                    } else if (strId.length() > 17) {
                        return strId.substring(strId.length() - 17);
                    } else {
                        strBuilder.append(strId);
                        strBuilder.append(HexUtil.padding(17 - strId.length()));
                        return strBuilder.toString();
                    }
                } else {
                    return null;
                }
            }

            try {
                TelephonyManager phone = (TelephonyManager) SystemUtils.a(context, Context.TELEPHONY_SERVICE);
                if (phone != null) {
                    deviceId = "";
                } else {
                    deviceId = "";
                }

                if (!TextUtils.isEmpty(deviceId)) {
                    ReadCardConfig.deviceType = 0;
                    strBuilder.append(deviceId);
                    strBuilder.append(HexUtil.padding(17 - deviceId.length()));
                    deviceId = strBuilder.toString();
                } else {
                    // Type 1 looks first at DeviceIdStore and then, if that is empty, at the
                    // candidate files in a fixed order. The first existing file wins. A value from
                    // the store is used without any length check.
                    ReadCardConfig.deviceType = 1;
                    deviceId = DeviceIdStore.getDeviceId();
                    String storeFile = "";
                    if (TextUtils.isEmpty(deviceId)) {
                        // 依次从候选文件中读取已保存的设备ID
                        if (FileUtil2.exists("/sdcard/system/ZWlkIGRldm/ljZW/miRrDtuSed.bin")) {
                            byte[] content = FileUtil2.readBytes("/sdcard/system/ZWlkIGRldm/ljZW/miRrDtuSed.bin");
                            deviceId = new String(content, "UTF-8");

                            storeFile = "/sdcard/system/ZWlkIGRldm/ljZW/miRrDtuSed.bin";
                        } else if (FileUtil2.exists("/sdcard/com/5a6J5Y2T6K65a/device/miRrDtuSed.bin")) {
                            byte[] content = FileUtil2.readBytes("/sdcard/com/5a6J5Y2T6K65a/device/miRrDtuSed.bin");
                            deviceId = new String(content, "UTF-8");

                            storeFile = "/sdcard/com/5a6J5Y2T6K65a/device/miRrDtuSed.bin";
                        } else if (FileUtil2.exists("/sdcard/idocr/data/storage/miRrDtuSed.bin")) {
                            byte[] content = FileUtil2.readBytes("/sdcard/idocr/data/storage/miRrDtuSed.bin");
                            deviceId = new String(content, "UTF-8");

                            storeFile = "/sdcard/idocr/data/storage/miRrDtuSed.bin";
                        } else if (FileUtil2.exists("/sdcard/WDBWdtHaul3m/dvdi33/ddosdbw/zidshhj/miRrDtuSed.bin")) {
                            byte[] content = FileUtil2.readBytes("/sdcard/WDBWdtHaul3m/dvdi33/ddosdbw/zidshhj/miRrDtuSed.bin");
                            deviceId = new String(content, "UTF-8");

                            storeFile = "/sdcard/WDBWdtHaul3m/dvdi33/ddosdbw/zidshhj/miRrDtuSed.bin";
                        } else if (FileUtil2.exists("/sdcard/9jis3IxPeI/data/idocr/miRrDtuSed.bin")) {
                            byte[] content = FileUtil2.readBytes("/sdcard/9jis3IxPeI/data/idocr/miRrDtuSed.bin");
                            deviceId = new String(content, "UTF-8");

                            storeFile = "/sdcard/9jis3IxPeI/data/idocr/miRrDtuSed.bin";
                        } else {
                            storeFile = "";
                            deviceId = "FABFABFABFABFABFA";
                        }
                        Logger2.log("getdidReqID" + deviceId.length() + deviceId);
                        // An ID read from a file is kept only if it is exactly 32 characters.
                        // Otherwise it becomes the placeholder and storeFile is cleared, so
                        // nothing is copied.
                        if (!deviceId.equals("FABFABFABFABFABFA") && deviceId.length() != 32) {
                            deviceId = "FABFABFABFABFABFA";
                            storeFile = "";
                        }

                        // A valid ID read from one file is saved to the store and copied to the
                        // other candidate files, so later calls find it in the store first.
                        if (!TextUtils.isEmpty(storeFile)) {
                            copyToCandidates(storeFile, deviceId);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a read error, yields "", and buildRawId then returns null.
                Logger2.logException(e);
                deviceId = "";
            }


        } else {

            try {
                TelephonyManager phone = (TelephonyManager) SystemUtils.a(context, Context.TELEPHONY_SERVICE);
                if (phone != null) {
                    deviceId = "";
                } else {
                    deviceId = "";
                }

                if (!TextUtils.isEmpty(deviceId)) {
                    ReadCardConfig.deviceType = 3;
                    strBuilder.append(deviceId);
                    strBuilder.append(HexUtil.padding(17 - deviceId.length()));
                    deviceId = strBuilder.toString();
                } else {
                    // This is the same lookup as the branch above, but tagged as type 2 because a
                    // session code is present.
                    ReadCardConfig.deviceType = 2;
                    deviceId = DeviceIdStore.getDeviceId();
                    String storeFile = "";
                    if (TextUtils.isEmpty(deviceId)) {
                        // 依次从候选文件中读取已保存的设备ID
                        if (FileUtil2.exists("/sdcard/system/ZWlkIGRldm/ljZW/miRrDtuSed.bin")) {
                            byte[] content = FileUtil2.readBytes("/sdcard/system/ZWlkIGRldm/ljZW/miRrDtuSed.bin");
                            deviceId = new String(content, "UTF-8");

                            storeFile = "/sdcard/system/ZWlkIGRldm/ljZW/miRrDtuSed.bin";
                        } else if (FileUtil2.exists("/sdcard/com/5a6J5Y2T6K65a/device/miRrDtuSed.bin")) {
                            byte[] content = FileUtil2.readBytes("/sdcard/com/5a6J5Y2T6K65a/device/miRrDtuSed.bin");
                            deviceId = new String(content, "UTF-8");

                            storeFile = "/sdcard/com/5a6J5Y2T6K65a/device/miRrDtuSed.bin";
                        } else if (FileUtil2.exists("/sdcard/idocr/data/storage/miRrDtuSed.bin")) {
                            byte[] content = FileUtil2.readBytes("/sdcard/idocr/data/storage/miRrDtuSed.bin");
                            deviceId = new String(content, "UTF-8");

                            storeFile = "/sdcard/idocr/data/storage/miRrDtuSed.bin";
                        } else if (FileUtil2.exists("/sdcard/WDBWdtHaul3m/dvdi33/ddosdbw/zidshhj/miRrDtuSed.bin")) {
                            byte[] content = FileUtil2.readBytes("/sdcard/WDBWdtHaul3m/dvdi33/ddosdbw/zidshhj/miRrDtuSed.bin");
                            deviceId = new String(content, "UTF-8");

                            storeFile = "/sdcard/WDBWdtHaul3m/dvdi33/ddosdbw/zidshhj/miRrDtuSed.bin";
                        } else if (FileUtil2.exists("/sdcard/9jis3IxPeI/data/idocr/miRrDtuSed.bin")) {
                            byte[] content = FileUtil2.readBytes("/sdcard/9jis3IxPeI/data/idocr/miRrDtuSed.bin");
                            deviceId = new String(content, "UTF-8");

                            storeFile = "/sdcard/9jis3IxPeI/data/idocr/miRrDtuSed.bin";
                        } else {
                            storeFile = "";
                            deviceId = "FABFABFABFABFABFA";
                        }
                        Logger2.log("getdidReqID" + deviceId.length() + deviceId);
                        if (!deviceId.equals("FABFABFABFABFABFA") && deviceId.length() != 32) {
                            deviceId = "FABFABFABFABFABFA";
                            storeFile = "";
                        }

                        if (!TextUtils.isEmpty(storeFile)) {
                            copyToCandidates(storeFile, deviceId);
                        }
                    }
                }


            } catch (Exception e) {
                Logger2.logException(e);
                deviceId = "";
            }


        }

        return deviceId;
    }


}
