/*
 * Holds detection status codes, timeouts and liveness type codes, with predicates that classify a
 * liveness type and a loader for the raw liveness model resource.
 */
package com.didi.security.diface.utils;

import android.content.Context;

import com.didi.security.diface.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ConUtil {

    /**
     * Public static and not final, so any code can change these values at run time.
     */
    public static int DETECT_STATUS_MIRROR = 0;
    public static int DETECT_STATUS_ACTION = 1;
    public static int DETECT_STATUS_TIMEOUT = 2;
    public static int TIMEOUT_DURATION_DEFAULT = 60;
    public static int TIMEOUT_DURATION_DEFAULT_MIN = 8;

    public static int ACTION_SKIP_TIME = 75;
    public static int ALIVE_FACE_PLUS = 1;
    public static int ALIVE_ACTION = 3;//动作活体
    public static int ALIVE_ACTION_V2 = 5;
    public static int ALIVE_BIO = 2;
    public static int ALIVE_BIO_COLORFUL = 4;
    public static int ALIVE_BIO_LIVENESS_COLORFUL = 10;

    /**
     * 是否是活体方式
     *
     * @return 是/否
     */
    public static boolean isFacePlus(int aliveType) {
        // True outside 2..5 except for 10: 1 or 6 give true, while 3 and 10 give false.
        return ALIVE_BIO_LIVENESS_COLORFUL != aliveType &&
                (aliveType < 2 || aliveType > 5);
    }

    public static boolean isColorful(int aliveType) {
        return ALIVE_BIO_COLORFUL == aliveType ||
                ALIVE_BIO_LIVENESS_COLORFUL == aliveType;
    }

    public static byte[] readModel(Context context) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int ch;
        byte[] data = new byte[1024];
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().openRawResource(R.raw.livenessmodel);
            // Copies the raw resource in 1024-byte chunks; on an IOException the bytes read so
            // far, possibly none, are returned.
            while ((ch = inputStream.read(data)) != -1) {
                byteArrayOutputStream.write(data, 0, ch);
            }
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still works below.
            byteArrayOutputStream.close();
        } catch (IOException ignored) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return byteArrayOutputStream.toByteArray();
    }
}
