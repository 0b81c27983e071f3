package com.didichuxing.foundation.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;

/**
 * 提供了一些流的工具方法。
 */
public abstract class Streams {

    /**
     * A private constructor on an abstract class means there are no instances, only static
     * helpers.
     */
    private Streams() {
    }

    /**
     * 读取字节流直至结束；你应该自己关闭输入流。
     *
     * @param in 输入字节流。
     * @return 字节数据。
     * @throws IOException
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        // Reads in 1 KB chunks. The loop stops only at -1, so a stream that never ends blocks
        // here.
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int n;
        while ((n = in.read(buffer)) != -1) {
            baos.write(buffer, 0, n);
        }

        return baos.toByteArray();
    }

    /**
     * 读取文本字符流直至结束；你应该自己关闭输入流。
     *
     * @param r the input character stream
     * @return the text string
     * @throws IOException
     */
    public static String readText(Reader r) throws IOException {
        char[] buffer = new char[1024];
        StringWriter sw = new StringWriter();

        int n;
        while ((n = r.read(buffer)) != -1) {
            sw.write(buffer, 0, n);
        }

        return sw.toString();
    }

    /**
     * 读取文本字符流直至结束，并自动关闭输入流。
     *
     * @param r 输入字符流。
     * @return 文本字符串。
     * @throws IOException
     */
    public static String readTextAndClose(Reader r) throws IOException {
        try {
            return readText(r);
        } finally {
            r.close();
        }
    }

    /**
     * 拷贝字节流。
     *
     * @param in 输入字节流。
     * @param out 输出字节流。
     * @return 拷贝字节数。
     * @throws IOException
     */
    public static int copy(InputStream in, OutputStream out) throws IOException {
        // 8 << 10 = 8192 bytes, an 8 KB buffer.
        byte[] buffer = new byte[8 << 10];
        int totalBytes = 0;

        try {
            int n;

            while ((n = in.read(buffer)) != -1) {
                // totalBytes is an int, so the returned count wraps negative beyond 2147483647
                // bytes.
                totalBytes += n;
                out.write(buffer, 0, n);
            }

            return totalBytes;
        } finally {
            // Flushes even when read or write throws, so bytes already written reach out. Neither
            // stream is closed.
            out.flush();
        }
    }

    /**
     * Null does nothing, and an IOException from close is swallowed.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // ignored
            }
        }
    }

    /** Reads a character stream to its end; the caller closes it. */
    public static String readFully(Reader r) throws IOException {
        return readText(r);
    }

    /** Reads a byte stream to its end; the caller closes it. */
    public static byte[] readFully(InputStream in) throws IOException {
        return readBytes(in);
    }
}
