/*
 * Appends one line to a per-day text file under .DDMPL on external storage, prefixed with the
 * current HH:mm:ss time and the threadId field. The message and threadId fields must be set before
 * run is called, and LoggerHelper.fileNamePrefix supplies the start of the file name. Nothing is
 * written when the prefix or the message is empty, or when external storage is not mounted.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.logger;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

final class LoggerHelper$3 implements Runnable {

    String message;
    long threadId;

    @Override
    public void run() {

        try {
            if (TextUtils.isEmpty(LoggerHelper.fileNamePrefix) || TextUtils.isEmpty(message)) {
                return;
            }

            String sdCardStatus = Environment.getExternalStorageState();
            if (!sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {
                return;
            }

            //存储路径
            String baseDir = Environment.getExternalStorageDirectory().toString() + "/.DDMPL/";

            File file = new File(baseDir);

            if (!file.exists()) {
                file.mkdirs();
            }

            // The name is prefix + _sctx_hwi_passenger_ + yyyyMMdd + .txt, so each day gets a new
            // file and later lines on the same day are appended to it.
            String fileName = baseDir + LoggerHelper.fileNamePrefix + "_sctx_hwi_passenger_" + LoggerHelper.formatDate(System.currentTimeMillis()) + ".txt";
            FileOutputStream fileOut = null;
            String prefix = LoggerHelper.formatTime(System.currentTimeMillis()) + "-" + threadId + " ";
            try {
                File fileex = new File(fileName);
                // The true argument opens the file in append mode, so earlier lines are kept.
                fileOut = new FileOutputStream(fileex, true);

                OutputStreamWriter writer = new OutputStreamWriter(fileOut, "utf-8");
                writer.write(prefix + message);
                writer.write("\n");

                //立即写入文件
                writer.flush();
                writer.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                try {
                    if (fileOut != null) {
                        fileOut.close();
                    }
                } catch (Throwable t) {
                }
            }


        } catch (Throwable ignored) {
        }
    }
}
