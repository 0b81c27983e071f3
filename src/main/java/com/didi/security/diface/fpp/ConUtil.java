/*
 * Reads the raw liveness model resource in full into a byte array, copying it through a 1024-byte
 * buffer.
 */
package com.didi.security.diface.fpp;

import android.content.Context;

import com.didi.security.diface.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ConUtil {


    public static byte[] loadLivenessModel(Context context) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(R.raw.livenessmodel);
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return os.toByteArray();
    }
}
