/*
 * Downloads one fixed-size block of a file with an HTTP Range request on its own thread and writes
 * it into a shared destination file at that block's offset. A thread resumes from the byte count
 * it is given and reports progress to the shared Downloader after every buffer. It runs only while
 * the active network is Wi-Fi and the Downloader is not paused. isFinished tells the owner whether
 * the read loop exited without an exception.
 */
package com.didi.sdk.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.download.util.DeBugLog;
import com.didi.sdk.download.util.DownHttpUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadThread extends Thread {

    private URL url;
    private File destFile;
    private int blockSize;
    /**
     * Block number counting from 1: block n covers bytes blockSize*(n-1) through blockSize*n-1.
     */
    private int index = -1;
    /**
     * Set only when the read loop exits normally, whether through pause, network loss or end of
     * stream. It stays false after an exception or an early return.
     */
    private AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * Bytes of this block already written; it starts from the constructor value when resuming.
     */
    private AtomicInteger downloaded;
    private Downloader downloader;
    private Context context;
    ConnectivityManager connectivityManager;

    public DownloadThread(Context context, Downloader downloader, URL url, File destFile, int blockSize, int downloadedLength, int index) {
        this.url = url;
        this.destFile = destFile;
        this.blockSize = blockSize;
        this.downloader = downloader;
        this.index = index;
        downloaded = new AtomicInteger(downloadedLength);
        this.context = context;
        connectivityManager = (ConnectivityManager) SystemUtils.getSystemService(this.context,Context.CONNECTIVITY_SERVICE);
    }


    @Override
    public void run() {
        // A null ConnectivityManager or no active network gives -1, so the thread then returns
        // without touching the file or setting finished.
        if (getNetworkType() != ConnectivityManager.TYPE_WIFI) {
            return;
        }
        // A block that is already complete sends no request.
        if (downloaded.get() < blockSize) {
            HttpURLConnection connection = null;
            RandomAccessFile randomAccessFile = null;
            InputStream inputStream = null;
            FileChannel mChannel = null;

            FileLock fileLock = null;

            try {

                DeBugLog.debug("DownloadThread", "run()", index + "建立连接", downloader.toString());
                connection = DownHttpUtil.openConnection(url.toString());

                connection.setConnectTimeout(6000);
                connection.setReadTimeout(6000);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Accept","*/*");
                connection.setRequestProperty("Accept-Language", "zh-CN");
                connection.setRequestProperty("Referer", url.toString());
                connection.setRequestProperty("Charset", "UTF-8");
                // With blockSize 1000, index 3 and 200 bytes done, startPos = 1000*2+200 = 2200
                // and endPos = 2999, so only the rest of block 3 is requested.
                int startPos = blockSize * (index - 1) + downloaded.get();
                int endPos = blockSize * index - 1;
                connection.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
                connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
                connection.setRequestProperty("Connection", "Keep-Alive");

                inputStream = connection.getInputStream();
                byte[] buffer = new byte[10240];

                DeBugLog.debug("DownloadThread", "run()", index + " starts to download from position " + startPos, downloader.toString());

                // "rwd" writes content to the device on each update. The seek places writes at
                // startPos, so each thread fills its own region of the same file.
                randomAccessFile = new RandomAccessFile(destFile, "rwd");
                mChannel = randomAccessFile.getChannel();
                randomAccessFile.seek(startPos);
                int offset;
                DeBugLog.debug("DownloadThread", "run()", index + "进入循环", downloader.toString());
                // Pause and Wi-Fi are checked before every read, so either one stops the loop
                // before the next buffer is fetched.
                while (downloader.isPaused() == false && getNetworkType() == ConnectivityManager.TYPE_WIFI && (offset = inputStream.read(buffer)) != -1) {
                    fileLock = null;
                    // Tries up to 20 times, 50 ms apart, to lock the whole file. An overlapping
                    // lock within this process throws, which triggers the retry, and the 20th
                    // failure rethrows to the outer catch. A null tryLock result, or a break on
                    // pause or network loss, leaves fileLock null, and the buffer is still
                    // written.
                    for (int i = 0; i < 20; i++) {
                        if (getNetworkType() != ConnectivityManager.TYPE_WIFI || downloader.isPaused()) {
                            break;
                        }
                        try {
                            fileLock = mChannel.tryLock();
                            break;
                        } catch (Exception e) {
                            if (i < 19) {
                                sleep(50);
                            }else {
                                DeBugLog.error("DownloadThread", "run() 文件被强制占用", index + ":" + e, downloader.toString());
                                throw e;
                            }
                        }
                    }

                    // Writes only the offset bytes actually read, not the whole buffer.
                    randomAccessFile.write(buffer, 0, offset);
                    if (fileLock != null) {
                        fileLock.release();
                    }
                    // updateThreadProgress receives this block's cumulative count, while
                    // addDownloadedLength receives only this buffer's increment.
                    downloaded.addAndGet(offset);
                    downloader.updateThreadProgress(index, downloaded.get());
                    downloader.addDownloadedLength(offset);


                }
                DeBugLog.debug("DownloadThread", "run()", index + "跳出循环", downloader.toString());

                if (downloader.isPaused()) {
                    DeBugLog.debug("DownloadThread", "run()", "thread " +(index)  + "  暂停  " + startPos, downloader.toString());
                } else {
                    DeBugLog.debug("DownloadThread", "run()", "thread " +(index)  + "  结束  " + startPos, downloader.toString());
                }
                // Also reached on pause or network loss, so finished does not by itself mean the
                // block is complete.
                finished.set(true);

            } catch (Exception e) {
                // Any failure, including a lock that never became available, ends here and leaves
                // finished false.
                e.printStackTrace();
                DeBugLog.error("DownloadThread", "run() 异常", index + ":" + e,downloader.toString());
            } finally {
                // Runs after success, pause and error alike. The lock is released here only if it
                // is still valid, which covers an exception between tryLock and release.
                if (connection != null)
                    connection.disconnect();
                try {
                    if (fileLock != null && fileLock.isValid()) {
                        fileLock.release();
                    }
                    if (mChannel != null) {
                        mChannel.close();
                    }
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the ConnectivityManager type of the active network, or -1 when the service or active
     * network is missing; callers compare it only with TYPE_WIFI.
     */
    private int getNetworkType() {
        if (connectivityManager == null) {
            return -1;
        }
        NetworkInfo networkInfo = SystemUtils.getActiveNetworkInfo(connectivityManager);
        if (networkInfo == null) {
            return -1;
        }
        return networkInfo.getType();
    }


    /**
     * True once run's read loop has exited without an exception, including exit because of a
     * pause.
     */
    public final boolean isFinished() {
        return finished.get();
    }
}
