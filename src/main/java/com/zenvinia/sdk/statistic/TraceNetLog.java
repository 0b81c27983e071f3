package com.zenvinia.sdk.statistic;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.FileUtil;
import com.didi.sdk.util.TextUtil;
import com.zenvinia.sdk.Constant;
import com.zenvinia.sdk.sidebar.setup.store.ParamMapBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 将网络log写入到本地固定目录
 */
public class TraceNetLog {
    public static final Logger logger = LoggerFactory.getLogger("TraceNetLog", "main");
    public static final String logDirectory = Constant.LOG_DIR + "";
    /**
     * Lines waiting for TraceNetLog$1, which appends them to netlog.log in list order and then
     * empties the list.
     */
    public static final ArrayList<String> pendingLogs = new ArrayList<>();

    /**
     * Zips netlog.log and netlog.bak into netlog.zip on a new thread, so the file work stays off
     * the caller's thread.
     */
    public static void packNetLog(Context context) {
        //写入zip文件
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The current log comes first and the rolled-over one second, so entries appear in
                // that order in the archive.
                File [] files = new File[2];
                files[0] = new File("" + Constant.LOG_DIR + File.separator + "netlog.log");
                files[1] = new File("" + Constant.LOG_DIR + File.separator + "netlog.bak");
                String zipFile = "" + Constant.LOG_DIR + File.separator + "netlog.zip";
                if (TextUtil.isEmpty(zipFile)) {
                    zipFile = null;
                } else {
                    // create byte buffer
                    byte[] buffer = new byte[1024];
                    try {
                        File zipFileHandle= new File(zipFile);
                        // Opening this stream replaces any earlier netlog.zip.
                        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(
                                zipFileHandle));
                        // A missing or unreadable file throws here and ends the whole pass. The
                        // catch below swallows the exception.
                        for (int i = 0; i < files.length; i++) {
                            // create input file stream object
                            FileInputStream fis = new FileInputStream(files[i]);

                            // begin writing a new ZIP entry, positions the stream to
                            // the start of the entry data
                            zos.putNextEntry(new ZipEntry(files[i].getName()));
                            int length;
                            // read returns -1 at end of file, which ends the copy for this entry.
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
                    }
                }

                if(!TextUtils.isEmpty(zipFile) && FileUtil.getFileSize(zipFile) > 0 && FileUtil.getFileSize(zipFile) < 25000L && ParamMapBuilder.checkLogFile(zipFile)) {
                }
            }
        }).start();
    }
}
