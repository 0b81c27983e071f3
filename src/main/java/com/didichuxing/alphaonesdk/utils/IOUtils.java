/*
 * Stream helpers. They copy bytes in 4 KB chunks until read reports end of stream, count what was
 * copied, read a whole stream into a String, and close resources while ignoring IOException.
 */
package com.didichuxing.alphaonesdk.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.Charset;

public class IOUtils {

    /**
     * The end-of-stream value returned by InputStream.read and Reader.read.
     */
    private static final int EOF = -1;

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }

    public static long copyLarge(InputStream input, OutputStream output)
            throws IOException {
        return copyLarge(input, output, new byte[1024 * 4]);
    }

    /**
     * Narrows the long count to int. For example, 3,000,000,000 bytes exceeds 2,147,483,647 and
     * yields -1, which a caller testing count > 0 treats as failure.
     */
    public static int copy(InputStream input, OutputStream output) throws IOException {
        long count = copyLarge(input, output);
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static long copyLarge(InputStream input, OutputStream output, byte[] buffer)
            throws IOException {
        long count = 0;
        int n = 0;
        // A read of 0 bytes keeps the loop running; only -1 stops it. The input and output are
        // left open for the caller to close.
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Decodes with the platform default charset, so the result can differ between devices.
     */
    @Deprecated
    public static String toString(InputStream input) throws IOException {
        return toString(input, Charset.defaultCharset());
    }

    public static String toString(InputStream input, Charset encoding) throws IOException {
        StringBuilder sw = new StringBuilder();
        // A null charset falls back to the platform default instead of failing.
        Reader in = new InputStreamReader(input, encoding == null ? Charset.defaultCharset() : encoding);
        char[] buffer = new char[1024 * 4];
        int n;
        while (EOF != (n = in.read(buffer))) {
            sw.append(buffer, 0, n);
        }
        return sw.toString();
    }
}
