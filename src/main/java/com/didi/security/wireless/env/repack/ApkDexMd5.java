package com.didi.security.wireless.env.repack;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the classes*.dex entries of an APK: for each one its name, MD5, number of classes and the
 * class names its class_defs declare (as "com.foo.Bar").
 */
public final class ApkDexMd5 {

    private ApkDexMd5() {
    }

    /**
     * One JSON object per dex entry; an unreadable APK gives an empty array, an unparsable dex an
     * entry without classes.
     */
    public static JSONArray getDexMd5(Context context, String apkPath) {
        JSONArray result = new JSONArray();
        if (apkPath == null) {
            return result;
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (!name.startsWith("classes") || !name.endsWith(".dex") || name.contains("/")) {
                    continue;
                }
                byte[] dex = readAll(zip.getInputStream(entry));
                JSONObject one = new JSONObject();
                one.put("name", name);
                one.put("md5", md5(dex));
                JSONArray classes = new JSONArray();
                try {
                    for (String cn : classNames(dex)) {
                        classes.put(cn);
                    }
                } catch (RuntimeException ignored) {
                }
                one.put("classCount", classes.length());
                one.put("classes", classes);
                result.put(one);
            }
        } catch (Throwable ignored) {
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String md5(byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Class names from the dex header tables: class_def -> type_id -> string_id -> descriptor.
     */
    private static java.util.List<String> classNames(byte[] dex) {
        ByteBuffer buf = ByteBuffer.wrap(dex).order(ByteOrder.LITTLE_ENDIAN);
        int stringIdsOff = buf.getInt(0x3C);
        int typeIdsOff = buf.getInt(0x44);
        int classDefsSize = buf.getInt(0x60);
        int classDefsOff = buf.getInt(0x64);
        java.util.List<String> names = new java.util.ArrayList<>(classDefsSize);
        for (int i = 0; i < classDefsSize; i++) {
            int typeIdx = buf.getInt(classDefsOff + i * 32);
            int stringIdx = buf.getInt(typeIdsOff + typeIdx * 4);
            int dataOff = buf.getInt(stringIdsOff + stringIdx * 4);
            String descriptor = readString(dex, dataOff);
            if (descriptor.startsWith("L") && descriptor.endsWith(";")) {
                descriptor = descriptor.substring(1, descriptor.length() - 1).replace('/', '.');
            }
            names.add(descriptor);
        }
        return names;
    }

    /**
     * string_data_item: a uleb128 length, then MUTF-8 bytes ending in 0; descriptors are ASCII.
     */
    private static String readString(byte[] dex, int off) {
        int p = off;
        while ((dex[p] & 0x80) != 0) {
            p++;
        }
        p++;
        int end = p;
        while (dex[end] != 0) {
            end++;
        }
        return new String(dex, p, end - p, java.nio.charset.StandardCharsets.UTF_8);
    }
}
