package com.veltefen.idocr.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 设备 ID 文件的读写.
 */
public class FileUtil2 {

    /** save 写入的文件: 读取设备 ID 时最先查找的候选文件. */
    public static final String SAVE_PATH = "/sdcard/system/ZWlkIGRldm/ljZW/miRrDtuSed.bin";

    public static boolean exists(String path) {
        return path != null && new File(path).isFile();
    }

    public static byte[] readBytes(String path) throws IOException {
        File file = new File(path);
        byte[] out = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int off = 0;
            while (off < out.length) {
                int n = in.read(out, off, out.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        } finally {
            in.close();
        }
        return out;
    }

    public static void writeFile(String path, String content) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = new FileOutputStream(file, false);
        try {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } finally {
            out.close();
        }
    }

    public static void save(String content) throws IOException {
        writeFile(SAVE_PATH, content);
    }
}
