/*
 * Appends message as one UTF-8 line to a per-day file in the .WL folder of external storage,
 * prefixed with an HH:mm:ss time and threadId. Nothing is written when LoggerHelper.logName or
 * message is empty, or when storage is not mounted. The file name joins logName, fileSeparator and
 * a yyyyMMdd date, so each calendar day starts a new file. Every error is caught, so run never
 * throws to its caller.
 */
package com.didi.map.sctxcommonlib.logger;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

// Appends one line to the day's log file on external storage.
final class LoggerHelper$2 implements Runnable {
    long threadId;
    String message;

    @Override
    public final void run() {
        FileOutputStream outFile = null;

        try {
            if (!TextUtils.isEmpty(LoggerHelper.logName)
                    && !TextUtils.isEmpty(message)) {
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED))
                    return;

                String sdCardDir = Environment.getExternalStorageDirectory()
                        .toString() + "/.WL/";
                File file = new File(sdCardDir);
                if (!file.exists()) {
                    // If mkdirs fails, the FileOutputStream below throws FileNotFoundException,
                    // which is caught and printed.
                    file.mkdirs();
                }
                // With logName "app" this yields <storage>/.WL/app_sctx_<yyyyMMdd>.txt.
                final String strPath = sdCardDir + LoggerHelper.logName + LoggerHelper.fileSeparator
                        + LoggerHelper.formatDate(System.currentTimeMillis()) + ".txt";
                final String prefix = LoggerHelper.formatTime(System.currentTimeMillis()) + "-" + threadId + " ";

                try {
                    // Passing true opens the file in append mode, so earlier lines of the same day
                    // are kept.
                    outFile = new FileOutputStream(new File(strPath), true);
                    try {
                        OutputStreamWriter osw = new OutputStreamWriter(
                                outFile, "utf-8");
                        osw.write(prefix + message);
                        osw.write("\n");
                        osw.flush();
                        osw.close();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
        } finally {
            // Closing here also covers paths where the writer was never closed, such as an
            // encoding exception or a failed write.
            if (outFile != null) {
                try {
                    outFile.close();
                } catch (Throwable e) {

                }
            }
        }
    }
}
