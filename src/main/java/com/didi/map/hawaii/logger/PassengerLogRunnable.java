/*
 * Appends its message as one line to a daily passenger log file on external storage, using
 * LoggerHelper's shared prefix and time formatting. Callers set message and threadId before it
 * runs. It does nothing when the prefix or message is empty or storage is not mounted, and it
 * swallows every error.
 */
package com.didi.map.hawaii.logger;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

final class PassengerLogRunnable implements Runnable {
    /**
     * Both are set by whoever posts the runnable; threadId goes into each line's prefix.
     */
    String message;
    long threadId;

    @Override
    public void run() {
        try {
            if (TextUtils.isEmpty(LoggerHelper.fileNamePrefix) || TextUtils.isEmpty(message)) {
                return;
            }
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                return;
            }
            // A separate directory and the _sctx_hwi_passenger_ name keep these lines apart from
            // LoggerHelper's driver file; prefix p gives p_sctx_hwi_passenger_<yyyyMMdd>.txt.
            String path = Environment.getExternalStorageDirectory().toString() + "/.DDMPL/";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String fileName = path + LoggerHelper.fileNamePrefix + "_sctx_hwi_passenger_" + LoggerHelper.formatDate(System.currentTimeMillis()) + ".txt";
            String preMessage = LoggerHelper.formatTime(System.currentTimeMillis()) + "-" + threadId + " ";
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(new File(fileName), true);
                OutputStreamWriter osw = new OutputStreamWriter(fos, "utf-8");
                osw.write(preMessage + message);
                osw.write("\n");
                osw.flush();
                osw.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Throwable e) {
                        // ignore
                    }
                }
            }
        } catch (Throwable e) {
            // ignore
        }
    }
}
