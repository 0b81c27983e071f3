/*
 * Writes one trace record per run. It needs a non-empty TraceLogUtil.fileNamePrefix, non-empty
 * content and mounted external storage. It then makes sure a hidden .WL directory exists and
 * appends one line to that day's file. The content and tag fields must be set before run is
 * called. An outer catch of Throwable stops any failure from escaping to the thread that runs the
 * task.
 */
package com.didi.map.google;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/* Appends a timestamped line to the daily trace file on external storage. */
final class WriteLogRunnable implements Runnable {
    /**
     * Text to log; null or empty makes run write nothing.
     */
    String content;
    /**
     * Numeric label written between the timestamp and the content.
     */
    long tag;

    @Override
    public final void run() {
        try {
            // An empty or null prefix skips writing entirely.
            if (!TextUtils.isEmpty(TraceLogUtil.fileNamePrefix)) {
                if (!TextUtils.isEmpty(this.content)) {
                    // Any storage state other than mounted returns early without writing.
                    if (!Environment.getExternalStorageState().equals("mounted")) {
                        return;
                    }
                    String sDPath = Environment.getExternalStorageDirectory().toString();
                    if (!TextUtils.isEmpty(sDPath)) {
                        String path = sDPath + "/.WL/";
                        File parentFile = new File(path);
                        if (!parentFile.exists()) {
                            // The mkdirs result is not checked; if the directory still does not
                            // exist, opening the file below throws FileNotFoundException, which is
                            // caught.
                            parentFile.mkdirs();
                        }
                        // Putting the date in the name starts a new file each day; prefix abc
                        // gives abc_sctx_tencent_ followed by yyyy-MM-dd and .txt.
                        sDPath = path + TraceLogUtil.fileNamePrefix + "_sctx_tencent_" + TraceLogUtil.formatDate(System.currentTimeMillis()) + ".txt";
                        // Line header is date-time, a dash, the tag and a space; tag 7 gives
                        // yyyy-MM-dd-HH:mm:ss-7 before the content.
                        String str = TraceLogUtil.formatDateTime(System.currentTimeMillis()) + "-" + this.tag + " ";
                        FileOutputStream fileOutputStream = null;
                        try {
                            // Append mode keeps the earlier records in the day's file.
                            fileOutputStream = new FileOutputStream(new File(sDPath), true);
                            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, "utf-8");
                            outputStreamWriter.write(str + this.content);
                            outputStreamWriter.write("\n");
                            outputStreamWriter.flush();
                            // Closing the writer also closes the wrapped stream, so the later
                            // close of fileOutputStream has no further effect.
                            outputStreamWriter.close();
                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.close();
                                } catch (Throwable ignored) {
                                }
                            }
                        } catch (FileNotFoundException e) {
                            // Each catch prints the stack trace, then closes the stream if it was
                            // opened, ignoring any error from close.
                            e.printStackTrace();
                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.close();
                                } catch (Throwable ignored) {
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.close();
                                } catch (Throwable ignored) {
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.close();
                                } catch (Throwable ignored) {
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignored) {

        }
    }
}
