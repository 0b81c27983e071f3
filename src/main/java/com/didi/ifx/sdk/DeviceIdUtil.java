/*
 * Derives a device identifier as the uppercase hex SHA-1 of the Android ID, a separator, and a
 * Base64 form of a fixed prefix plus brand, model and CPU. Missing hardware values fall back to
 * fixed words, and a missing Android ID drops both it and the separator.
 */
package com.didi.ifx.sdk;

import android.content.Context;
import android.util.Base64;

import com.didichuxing.security.safecollector.WsgSecInfo;

import java.security.MessageDigest;
import java.util.Locale;

class DeviceIdUtil {

    public DeviceIdUtil() {
    }

    public static String getDeviceId(Context context) {
        StringBuilder deviceId = new StringBuilder();
        String androidId = WsgSecInfo.androidId(context);
        if (androidId == null) {
            androidId = "";
        }
        String brand = WsgSecInfo.brand(context);
        String model = WsgSecInfo.model(context);
        String cpu = WsgSecInfo.cpu(context);
        if (brand == null) {
            brand = "brand";
        }
        if (model == null) {
            model = "model";
        }
        if (cpu == null) {
            cpu = "cpu";
        }
        brand = "3883756" + brand;
        String para2 = brand+model+cpu;
        // Flag 0 is Base64.DEFAULT, which ends the text with a newline, and that newline is part
        // of what gets hashed.
        String para3 = Base64.encodeToString(para2.getBytes(), 0);
        if(androidId.length() > 0) {
            deviceId.append(androidId);
            deviceId.append("|");
        }
        if(null != para3 && para3.length() > 0) {
            deviceId.append(para3);
        }
        if(deviceId.length() > 0) {
            byte[] hash = null;
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA1");
                digest.reset();
                digest.update(deviceId.toString().getBytes("UTF-8"));
                hash = digest.digest();
            } catch(Exception e) {
                // On failure the hash is empty, the hex string stays empty, and the method returns
                // null.
                hash = "".getBytes();
            }
            StringBuilder sb = new StringBuilder();
            for(int i=0;i<hash.length;++i) {
                // Masking with 0xFF makes the byte unsigned and one-digit results get a leading
                // zero, so byte -1 becomes ff and byte 10 becomes 0a; 20 bytes give 40 characters.
                String s = Integer.toHexString((int)hash[i] & 0xFF );
                if(s.length() == 1) {
                    sb.append("0");
                }
                sb.append(s);
            }
            String deviceId8 = sb.toString().toUpperCase(Locale.CHINA);
            if(null != deviceId8 && deviceId8.length() > 0) {
                return deviceId8;
            }
        }
        return null;
    }
}
