package com.torlaren.downup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Stream helpers of the transfer module. */
public final class StreamUtil {
    private StreamUtil() {
    }

    /** Reads the whole stream as UTF-8 text and closes it; a null stream gives "". */
    public static String readString(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing more to read
            }
        }
    }
}
