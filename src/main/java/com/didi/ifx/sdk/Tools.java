package com.didi.ifx.sdk;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Random;

public class Tools {

    /**
     * delete file with path
     *
     * @param path path of the file
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        // Directories are never deleted, only regular files.
        if (!file.isFile()) {
            return;
        }
        try {
            // A false return or any throwable is ignored, so callers cannot tell whether the file
            // is gone.
            file.delete();
        } catch (Throwable e) {
            // ignore throwable here
        }
    }

    /**
     * int 转换为小端字节数组
     */
    public static byte[] intToBytesLE(int num) {
        int targets = 0;
        //说明一共四个字节，也可以定义为参数,扩展使用
        int len = 4;
        //最后一个字节无需移位
        byte[] bytes = new byte[len];
        //低位在前，高位在后
        for (int i = 0; i < len; i++) {
            // Byte 0 holds the lowest 8 bits. For example, 0x12345678 becomes {0x78, 0x56, 0x34,
            // 0x12}.
            targets = (num >> (3 - i) * 8) & 0xFF;
            bytes[3 - i] = (byte) targets;
        }
        return bytes;
    }

    /**
     * 小端字节数组转换为int
     */
    public static int bytesToIntLE(byte[] bytes) {
        // Needs at least 4 bytes, or it throws ArrayIndexOutOfBoundsException. The masks undo sign
        // extension, so {0x78,0x56,0x34,0x12} gives back 0x12345678.
        int addr = bytes[0] & 0xFF;
        addr |= ((bytes[1] << 8) & 0xFF00);
        addr |= ((bytes[2] << 16) & 0xFF0000);
        addr |= ((bytes[3] << 24) & 0xFF000000);
        return addr;
    }

    /**
     * 获取MD5 16进制字符串,小写
     *
     * @param content 待加密的字符串
     * @return 加密后的
     */
    public static String md5Hex(String content) {
		/**
		 * MD5加密
		 */
        MessageDigest md;
        byte[] encryContext;
        try {
            md = MessageDigest.getInstance("MD5");
            // A null content throws inside the try, so the method returns null instead.
            encryContext = md.digest(content.getBytes("UTF-8"));
        } catch (Throwable e) {
            return null;
        }

        StringBuilder md5StrBuff = new StringBuilder(encryContext.length * 2);
        for (byte b : encryContext) {
            int value = b & 0xFF;
            // Pads single-digit bytes, so 0x0a becomes "0a" and the result is always 32 lowercase
            // hex characters.
            if (value < 16) {
                md5StrBuff.append("0");
            }
            md5StrBuff.append(Integer.toHexString(value));
        }
        return md5StrBuff.toString();
    }

    /**
     * 字节流里面的内容MD5是否等于指定值
     *
     * @param in    字节流
     * @param digit MD5值
     */
    public static boolean verifyStreamMd5(ByteArrayInputStream in, String digit) {
        StringBuilder md5 = null;
        byte[] buf = new byte[1024];
        int len = 0;
        MessageDigest md5Digest = null;
        try {
            //Obtain MD5 type digital signature
            md5Digest = MessageDigest.getInstance("MD5");

            //Update digital signature with the specified buffer, starting from offset and ending with len bytes
            while ((len = in.read(buf)) > 0) {
                md5Digest.update(buf, 0, len);
            }
            //Operation executed on bytes updated, complete MD5 calculation, call this method
            byte[] digesArray = md5Digest.digest();
            md5 = new StringBuilder(digesArray.length * 2);
            for (int i = 0; i < digesArray.length; i++) {
                byte bt = digesArray[i];
                // The index is the high nibble, always in 0..15; the low nibble follows.
                md5.append(Common.HEX_DIGITS[(bt & 0xf0) >>> 4]);    //取高4位
                md5.append(Common.HEX_DIGITS[bt & 0xf]);
            }
        } catch (Throwable e) {
        }
        // Any throwable, an empty result or a null digit gives false. The comparison ignores case.
        return !(md5 == null || md5.length() == 0) && (md5.toString().equalsIgnoreCase(digit));
    }

    /**
     * 随机获取字符串
     */
    public static String randomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder randomString = new StringBuilder();

        // A length of zero or less gives an empty string. java.util.Random is not a cryptographic
        // source.
        for (int i = 0; i < length; i++) {
            randomString.append(str.charAt(random.nextInt(str.length())));
        }
        return randomString.toString();
    }

    /**
     * Resolve ip with url
     *
     * @param url url
     * @return result, with "empty" "unknown" or ip string
     */
    public static String resolveHost(String url) {
        URL config;
        try {
            // A malformed or null url returns "empty"; a failed lookup returns "unknown".
            config = new URL(url);
        } catch (Throwable e) {
            return "empty";
        }
        String host = config.getHost();
        try {
            InetAddress address = InetAddress.getByName(host);
            // getHostAddress returns the bare IP string.
            return address.getHostAddress();
        } catch (Throwable e) {
            return "unknown";
        }
    }


}
