package com.didi.safety.onesdk.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * File helpers of the capture flow: MD5 sums for upload checks, and the key scrambling of a
 * stored capture video (each byte XOR-ed with the key's bytes; applying it twice gives the video
 * back).
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Throwable ignored) {
            }
        }
    }

    private static String hex(byte[] d) {
        StringBuilder sb = new StringBuilder(d.length * 2);
        for (byte b : d) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public static String bytesToMD5(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            return "";
        }
    }

    public static String fileToMD5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (Exception e) {
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    /** XOR of data with the key's UTF-8 bytes; an empty key leaves data as it is. */
    public static byte[] encode(String key, byte[] data) {
        if (data == null || key == null || key.isEmpty()) {
            return data;
        }
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }

    /** Writes the unscrambled copy of a video made with {@link #encode} next to it; null on failure. */
    public static File decryptFile(File file, String key) {
        if (file == null || !file.isFile()) {
            return file;
        }
        File out = new File(file.getParentFile(), "dec_" + file.getName());
        FileInputStream in = null;
        FileOutputStream os = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0, n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            os = new FileOutputStream(out);
            os.write(encode(key, data));
            return out;
        } catch (Exception e) {
            closeQuietly(os);
            out.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(os);
        }
    }
}
