package com.zenvinia.sdk.statistic;

import android.text.TextUtils;

import com.didi.sdk.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

// 异步把待写入的网络日志追加到 netlog.log
class TraceNetLog$1 extends Thread {

    public TraceNetLog$1() {
    }

    /**
     * Rolls the log over before appending, so pending lines start a fresh netlog.log once the old
     * one is over the limit.
     */
    @Override
    public final void run() {
        // 网络日志超过1.5M时重命名为 netlog.bak
        String oldLogFile = TraceNetLog.logDirectory + File.separator + "netlog.log";
        // 1572864 bytes is 1.5 × 1024 × 1024, i.e. 1.5 MB.
        if (!TextUtils.isEmpty(oldLogFile) && FileUtil.getFileSize(oldLogFile) > 1572864.0d && !TextUtils.isEmpty(oldLogFile)) {
            new File(oldLogFile).renameTo(new File(TraceNetLog.logDirectory + File.separator + "netlog.bak"));
        }
        // Each line reopens netlog.log in append mode and writes it as UTF-8 plus a newline. A
        // line that fails is skipped and the rest are still tried.
        for (int i = 0; i < TraceNetLog.pendingLogs.size(); i++) {
            String log = TraceNetLog.pendingLogs.get(i);
            FileOutputStream out = null;
            OutputStreamWriter outputStreamWriter = null;
            try {
                File dir = new File(TraceNetLog.logDirectory);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                out = new FileOutputStream(TraceNetLog.logDirectory + File.separator + "netlog.log", true);
                outputStreamWriter = new OutputStreamWriter(out, "UTF-8");
                outputStreamWriter.write(log + "\n");
                outputStreamWriter.flush();
            } catch (FileNotFoundException e) {

            } catch (IOException e) {

            } finally {
                try {
                    if (out != null) {
                        out.close();
                        if (outputStreamWriter != null) {
                            outputStreamWriter.close();
                        }
                    }
                } catch (IOException e) {

                }
            }
        }
        // Emptied after every line has been tried, whether or not its write succeeded.
        TraceNetLog.pendingLogs.clear();
    }
}
