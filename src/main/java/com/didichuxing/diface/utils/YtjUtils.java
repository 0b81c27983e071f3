/*
 * Decrypts a comma-separated list of file paths with the given key, then returns "1" or "0",
 * encrypted with the same key and IV, telling whether any of those files exists.
 */
package com.didichuxing.diface.utils;

import android.text.TextUtils;

import com.didi.security.diface.utils.AESUtil;
import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.io.File;

public class YtjUtils {
    private YtjUtils() {
    }

    /**
     * 解密出以逗号分隔的文件路径，检查其中是否有文件存在，返回加密后的结果标志（"1" 或 "0"）
     */
    public static String encryptExistenceFlag(String key, String value) {
        String[] tmpArrays = new String[0];
        String tmp = AESUtil.decrypt(key, AESUtil.iv, value);
        LogUtils.log("ytj tmp====" + tmp);
        if (!TextUtils.isEmpty(tmp)) {
            tmpArrays = tmp.split(",");
        }
        boolean existence = false;
        // Any single existing path sets the flag. An empty or null decryption leaves the array
        // empty, so the result encrypts "0".
        for (String filePath : tmpArrays) {
            File file = new File(filePath);
            existence |= file.exists();
        }

        LogUtils.log("ytj exist====" + existence);
        return AESUtil.encrypt(key, AESUtil.iv, existence ? "1" : "0");
    }

}
