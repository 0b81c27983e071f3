package com.didi.sdk.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.didi.sdk.download.db.DownloadDBHelper;
import com.didi.sdk.download.listener.DownloadListener;
import com.didi.sdk.download.service.OneDownLoadService;
import com.didi.sdk.download.util.DeBugLog;
import com.didi.sdk.download.util.DownHttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads one url into saveFolder/fileName with threadNum {@link DownloadThread}s, each one
 * fetching its own byte range. With breakPointSupported the per-thread progress is kept in the
 * download_log table, so a later download of the same url resumes where it stopped.
 */
public class Downloader {

    private static final long PROGRESS_INTERVAL_MS = 500;

    private final OneDownLoadService service;
    private final String url;
    private final File saveFolder;
    private final String fileName;
    private final int threadNum;
    private final boolean breakPointSupported;

    private volatile boolean paused = false;
    private final AtomicInteger downloadedLength = new AtomicInteger(0);
    private final Map<Integer, Integer> threadProgress = new ConcurrentHashMap<>();
    private DownloadDBHelper dbHelper;
    private int fileSize;
    private File destFile;

    public Downloader(OneDownLoadService service, String url, File saveFolder, String fileName, int threadNum, boolean breakPointSupported) {
        this.service = service;
        this.url = url;
        this.saveFolder = saveFolder;
        this.fileName = fileName;
        this.threadNum = threadNum > 0 ? threadNum : 1;
        this.breakPointSupported = breakPointSupported;
    }

    /**
     * Runs the whole download on the calling thread and reports to the listener.
     */
    public void download(DownloadListener listener) {
        paused = false;
        try {
            fileSize = fetchFileSize();
            if (fileSize <= 0) {
                listener.onError("file size unknown: " + fileSize);
                return;
            }
            if (!saveFolder.exists() && !saveFolder.mkdirs()) {
                listener.onError("cannot create folder " + saveFolder);
                return;
            }
            destFile = new File(saveFolder, fileName);
            dbHelper = new DownloadDBHelper(service);

            threadProgress.clear();
            downloadedLength.set(0);
            if (breakPointSupported && destFile.exists() && destFile.length() == fileSize) {
                loadProgress();
            } else {
                deleteProgress();
                RandomAccessFile raf = new RandomAccessFile(destFile, "rwd");
                raf.setLength(fileSize);
                raf.close();
            }

            int blockSize = fileSize % threadNum == 0 ? fileSize / threadNum : fileSize / threadNum + 1;
            DownloadThread[] threads = new DownloadThread[threadNum];
            URL downloadUrl = new URL(url.contains("://") ? url : "http://" + url);
            for (int i = 0; i < threadNum; i++) {
                int index = i + 1;
                // The last range may reach past the file end; the server then sends only what is left.
                Integer done = threadProgress.get(index);
                int downloaded = done == null ? 0 : done;
                downloadedLength.addAndGet(downloaded);
                threads[i] = new DownloadThread(service, this, downloadUrl, destFile, blockSize, downloaded, index);
                threads[i].setDaemon(true);
                threads[i].start();
            }
            DeBugLog.debug("Downloader", "download()", "threads started", toString());

            boolean running = true;
            while (running) {
                Thread.sleep(PROGRESS_INTERVAL_MS);
                listener.onProgress(fileSize, Math.min(downloadedLength.get(), fileSize));
                running = false;
                for (DownloadThread thread : threads) {
                    if (thread.isAlive()) {
                        running = true;
                        break;
                    }
                }
            }

            if (paused) {
                listener.onError("download stopped: " + url);
                return;
            }
            boolean allFinished = true;
            for (DownloadThread thread : threads) {
                allFinished &= thread.isFinished();
            }
            if (!allFinished || downloadedLength.get() < fileSize) {
                listener.onError("download incomplete: " + downloadedLength.get() + "/" + fileSize);
                return;
            }
            deleteProgress();
            saveHistory();
            listener.onComplete(destFile.getAbsolutePath(), md5(destFile));
        } catch (Exception e) {
            DeBugLog.error("Downloader", "download()", String.valueOf(e), toString());
            listener.onError(String.valueOf(e));
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    public void stop() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public void addDownloadedLength(int length) {
        downloadedLength.addAndGet(length);
    }

    /**
     * Called by a thread after each written chunk with its block's downloaded byte count.
     */
    public void updateThreadProgress(int index, int downloaded) {
        threadProgress.put(index, downloaded);
        if (!breakPointSupported || dbHelper == null) {
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("downloaded_size", downloaded);
            int rows = db.update("download_log", values, "url=? AND thread_id=? AND file=?",
                    new String[]{url, String.valueOf(index), destFile.getAbsolutePath()});
            if (rows == 0) {
                values.put("url", url);
                values.put("thread_id", index);
                values.put("file", destFile.getAbsolutePath());
                db.insert("download_log", null, values);
            }
        } catch (Exception e) {
            DeBugLog.error("Downloader", "updateThreadProgress()", String.valueOf(e), toString());
        }
    }

    private int fetchFileSize() throws Exception {
        HttpURLConnection connection = DownHttpUtil.openConnection(url);
        try {
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(6000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.connect();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                return -1;
            }
            return connection.getContentLength();
        } finally {
            connection.disconnect();
        }
    }

    private void loadProgress() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("download_log", new String[]{"thread_id", "downloaded_size"},
                    "url=? AND file=?", new String[]{url, destFile.getAbsolutePath()}, null, null, null);
            while (cursor.moveToNext()) {
                threadProgress.put(cursor.getInt(0), cursor.getInt(1));
            }
        } catch (Exception e) {
            threadProgress.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void deleteProgress() {
        try {
            dbHelper.getWritableDatabase().delete("download_log", "url=?", new String[]{url});
        } catch (Exception e) {
            DeBugLog.error("Downloader", "deleteProgress()", String.valueOf(e), toString());
        }
    }

    private void saveHistory() {
        try {
            ContentValues values = new ContentValues();
            values.put("url", url);
            values.put("finish_time", System.currentTimeMillis());
            values.put("file", destFile.getAbsolutePath());
            dbHelper.getWritableDatabase().insert("download_history", null, values);
        } catch (Exception e) {
            DeBugLog.error("Downloader", "saveHistory()", String.valueOf(e), toString());
        }
    }

    private static String md5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public String toString() {
        return "Downloader{url=" + url + ", file=" + new File(saveFolder, fileName) + ", threads=" + threadNum
                + ", size=" + fileSize + ", downloaded=" + downloadedLength.get() + ", paused=" + paused + "}";
    }
}
