/*
 * Keeps a local copy of network log lines and can upload it. writeNetLog queues a line in
 * pendingLogs and starts a thread that, under the list's lock, first moves netlog.log to
 * netlog.bak once it passes 1572864 bytes (1.5 × 1024 × 1024) and then appends every queued line.
 * packNetLog, on its own thread, zips netlog.log and netlog.bak into netlog.zip and posts the
 * archive through TraceNetLogService only when it is non-empty, under 25000 bytes and passes
 * ParamMapBuilder.checkLogFile. Both methods work on the same fixed file names under
 * Constant.LOG_DIR.
 */
package com.zenvinia.sdk.statistic;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.FileUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.sdk.Constant;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.common.DDRpcServiceHelper;
import com.zenvinia.sdk.sidebar.setup.store.ParamMapBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 将网络log写入到本地固定目录
 */
public class TraceNetLog {
    public static final Logger logger = LoggerFactory.getLogger("TraceNetLog", "main");
    /**
     * Concatenating with an empty string yields Constant.LOG_DIR as a String path.
     */
    public static final String logDirectory = Constant.LOG_DIR + "";
    /**
     * Lines waiting for writeNetLog's thread, which appends them to netlog.log in list order and
     * then empties the list.
     */
    public static final ArrayList<String> pendingLogs = new ArrayList<>();

    // 异步把待写入的网络日志追加到 netlog.log
    public static void writeNetLog(String line) {
        // The line is added under the same lock the writer thread holds, so it is never added
        // while a thread is iterating or clearing the list.
        synchronized (pendingLogs) {
            pendingLogs.add(line);
        }
        // One thread starts per call; whichever runs first drains every queued line, so later
        // threads may find the list empty and write nothing.
        new Thread() {
            @Override
            public final void run() {
                synchronized (pendingLogs) {
                    // 网络日志超过1.5M时重命名为 netlog.bak
                    String oldLogFile = logDirectory + File.separator + "netlog.log";
                    // Checked once per batch, before writing, so netlog.log can exceed the limit
                    // by the lines of one batch.
                    if (!TextUtils.isEmpty(oldLogFile) && FileUtil.getFileSize(oldLogFile) > 1572864.0d && !TextUtils.isEmpty(oldLogFile)) {
                        new File(oldLogFile).renameTo(new File(logDirectory + File.separator + "netlog.bak"));
                    }
                    for (int i = 0; i < pendingLogs.size(); i++) {
                        String log = pendingLogs.get(i);
                        FileOutputStream out = null;
                        OutputStreamWriter outputStreamWriter = null;
                        try {
                            File dir = new File(logDirectory);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            // Opened in append mode for each line; if the file was just renamed,
                            // this creates a fresh netlog.log.
                            out = new FileOutputStream(logDirectory + File.separator + "netlog.log", true);
                            outputStreamWriter = new OutputStreamWriter(out, "UTF-8");
                            // Each entry is written as one UTF-8 line ending in a newline and
                            // flushed immediately.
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
                    // Cleared even when writes failed, so a line whose write threw an exception is
                    // dropped rather than retried.
                    pendingLogs.clear();
                }
            }
        }.start();
    }

    public static void packNetLog(Context context) {
        //写入zip文件
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only these two files are archived, in this order; each becomes an entry named by
                // its file name.
                File [] files = new File[2];
                files[0] = new File("" + Constant.LOG_DIR + File.separator + "netlog.log");
                files[1] = new File("" + Constant.LOG_DIR + File.separator + "netlog.bak");
                String zipFile = "" + Constant.LOG_DIR + File.separator + "netlog.zip";
                if (TextUtil.isEmpty(zipFile)) {
                    zipFile = null;
                } else {
                    // create byte buffer
                    byte[] buffer = new byte[1024];
                    ZipOutputStream zos = null;
                    try {
                        File zipFileHandle= new File(zipFile);
                        // A new FileOutputStream truncates any earlier netlog.zip, so the archive
                        // holds only this pass's files.
                        zos = new ZipOutputStream(new FileOutputStream(
                                zipFileHandle));
                        // A missing file is skipped. An unreadable file throws here and ends the
                        // whole pass, and the archive is then not uploaded.
                        for (int i = 0; i < files.length; i++) {
                            if (!files[i].exists()) {
                                continue;
                            }
                            // create input file stream object
                            FileInputStream fis = new FileInputStream(files[i]);

                            // begin writing a new ZIP entry, positions the stream to
                            // the start of the entry data
                            zos.putNextEntry(new ZipEntry(files[i].getName()));
                            int length;
                            // read returns -1 at end of file, ending the copy; the 1024-byte
                            // buffer is reused for every chunk.
                            while ((length = fis.read(buffer)) > 0) {

                                // write the input stream data to the 	output
                                // ZIP stream on a segmented basis.
                                zos.write(buffer, 0, length);
                            }
                            // close ZIP entry and file input stream
                            zos.closeEntry();
                            fis.close();
                        }

                        // close ZipOutputStream
                        zos.close();

                    } catch (IOException ioe) {
                        // Clearing zipFile makes the upload check below fail, so a partial archive
                        // is never sent.
                        zipFile = null;
                    } finally {
                        if (zos != null) {
                            try {
                                zos.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }

                // Sizes are in bytes: an archive of 24999 bytes can be sent, while one of 25000
                // bytes or 0 bytes cannot.
                if(!TextUtils.isEmpty(zipFile) && FileUtil.getFileSize(zipFile) > 0 && FileUtil.getFileSize(zipFile) < 25000L && ParamMapBuilder.checkLogFile(zipFile)) {
                    // The host can be overridden through the kf.tracelog.host system property;
                    // otherwise KFConst.LOGGING_HOST is used.
                    TraceNetLogService service = DDRpcServiceHelper.getRpcServiceFactory().newRpcService(TraceNetLogService.class,
                            System.getProperty("kf.tracelog.host", KFConst.LOGGING_HOST));
                    // The app version goes in the parameter map; phone and token are read from
                    // LoginFacade at the moment of upload.
                    service.sendTraceLog(ParamMapBuilder.hashMapOf("appversion", SystemUtil.getVersionName(context)), new File(zipFile), LoginFacade.getPhone(),
                            LoginFacade.getToken(), "2", "1", new RpcService.Callback<TraceNetLogParams.Response>() {
                        @Override
                        public void onSuccess(TraceNetLogParams.Response response) {
                            // Both outcomes are only logged; netlog.zip and the source logs stay
                            // on disk either way.
                            logger.info("upload net log: " + response);
                        }

                        @Override
                        public void onFailure(IOException e) {
                            logger.info("upload net log failed: " + e);
                        }
                    });
                }
            }
        }).start();
    }
}
