/*
 * Uploads one crash zip per call to an HTTP endpoint, doing nothing when there is no network. An
 * existing Java crash zip is sent as is; otherwise CrashGather.packCrashFile builds one first.
 * Before sending, files under 30 bytes, over 512000 bytes, or last modified more than 24 hours ago
 * are deleted without upload. A successful POST deletes the file and a failure keeps it for the
 * next call. postFile makes at most two attempts, and sendPost turns 5xx and 413 responses into
 * IOExceptions.
 */
package com.didi.sdk.reiff;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class CrashReporter {

    private static final String LOGTAG = "CrashReporter";
    private final static String PREF_NONE_SECURE = "http://";
    private final static String PREF_SECURE = "https://";
    private final static String HOST = "apm.example";
    private final static String URI_CRASH = "/crash/launch_upload/";
    private static final String URL_CRASH = PREF_SECURE + HOST + URI_CRASH;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day.
     */
    private static long expireMillis = 24 * 60 * 60 * 1000;

    static void reportCrashes(Context ctx) {
        String netType = ReiffHelper.getNetworkType(ctx);
        if (TextUtils.isEmpty(netType)) {
            Log.i(LOGTAG, "No network!");
            return;
        }
        String urlCrash = System.getProperty("kf.crash.host") == null ? URL_CRASH : System.getProperty("kf.crash.host") + URI_CRASH;

        // 优先上报java crash
        File file = CrashGather.getJavaCrashFile(ctx);
        if (file != null && file.exists()) {
            Log.i(LOGTAG, "ReportCrash: upload java crash");
            doUpload(urlCrash, file);
            return;
        }

        Log.i(LOGTAG, "ReportCrash: upload log");
        // packCrashFile can return null, which uploadFile ignores.
        doUpload(urlCrash, CrashGather.packCrashFile(ctx));
    }

    /**
     * Catches everything so a failed upload never reaches the caller of reportCrashes.
     */
    private static void doUpload(String url, File file) {
        try {
            uploadFile(url, file);
        } catch (Throwable throwable) {
            // 先忽略吧
            Log.w(LOGTAG, "doUpload fail!" , throwable);
        }
    }

    /**
     * The size check runs before the age check. Example: a 20-byte or 600000-byte file is deleted
     * at once, while a 40 KB file last modified 25 hours ago is deleted as expired.
     */
    private static void uploadFile(String url, File file) {
        if (null == file || !file.exists()) {
            return;
        }

        // 3. 检查文件大小
        // 小于30字节或大于512000字节的文件直接删除
        if (file.length() < 30 || file.length() > 512000) {
            Log.w(LOGTAG, "Small file name:" + file.getAbsolutePath() + ", delete it.");
            CrashGather.deleteFile(file);
            return;
        }

        // 4. 如果文件24小时后还没有上传，就自动清理
        if ((System.currentTimeMillis() - file.lastModified()) > expireMillis) {
            Log.w(LOGTAG, "File " + file.getPath() + " is expired! So delete it.");
            CrashGather.deleteFile(file);
            return;
        }

        try {
            postFile(url, file, null);

            // 5. 如果上传成功，删除文件
            CrashGather.deleteFile(file);
        } catch (Exception e) {
            // 6. 如果上传失败，保留文件
            Log.w(LOGTAG, "UploadOneFile occur error", e);
        }
    }

    /**
     * @return 返回body内容
     */
    private static String postFile(String url, File file, Map<String, String> headers) throws IOException {
        // A fresh stream is opened for each attempt because the previous one was consumed. A
        // failure with i = 0 retries once; a failure with i = 1 rethrows, so there are exactly two
        // attempts at most.
        for (int i = 0; ; i++) {
            InputStream payloadStream = new FileInputStream(file);
            try {
                // 大于1M, 就走chunked上传吧
                return postStream(url, payloadStream, null, file.length() > 1024 * 1024L);
            } catch (IOException e) {
                Log.v(LOGTAG, "CrashReporter.post() fail", e);
                if (i > 0) {
                    Log.e(LOGTAG, "post url:" + url + " retry:" + i + ", but all fail!");
                    throw e;
                }
            } finally {
                try {
                    payloadStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The elapsed nanoseconds are divided by 1,000,000 to log the time taken in milliseconds.
     */
    private static String postStream(String url, InputStream payloadStream, Map<String, String> headers, boolean chunked) throws IOException {
        // 上传数据并打印Log
        Log.d(LOGTAG, "CrashReporter.post() begin, url:" + url);
        long begin = System.nanoTime();
        String result = sendPost(url, payloadStream, null, chunked);
        Log.d(LOGTAG, "post url:" + url + " success! Taken:" + ((System.nanoTime() - begin) / 1000000) + "ms, return:" + result);
        return result;
    }

    /**
     * Codes 500 and above and 413 throw here and are retried by postFile; other codes of 400 or
     * more make getInputStream throw. Either way the file is kept.
     */
    private static String sendPost(String url, InputStream payloadStream, Map<String, String> headers, boolean chunked) throws IOException {
        HttpURLConnection conn = openConnection2(url, "POST", payloadStream, null, chunked);
        int responseCode = conn.getResponseCode();

        // 打印出错异常并重试
        if (500 <= responseCode) {
            String msg = "url:" + url + " response code:" + conn.getResponseCode() + ".";
            Log.e(LOGTAG, msg);
            conn.disconnect();
            throw new IOException(msg);
        }

        // 如果服务器返回说包太大，那么就丢弃吧
        if (responseCode == 413) {
            Log.e(LOGTAG, "File too large, drop it!!");
            conn.disconnect();
            throw new IOException("File too large, drop it!!");
        }

        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            InputStream inputStream = conn.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }
        } finally {
            conn.disconnect();
            if (reader != null) {
                reader.close();
            }
        }
        return builder.toString();
    }

    /**
     * Writes the whole request body here, before the caller reads the response code. Both timeouts
     * are 30 s, and chunked mode uses 8192-byte chunks. On a write failure the connection is
     * disconnected and the error rethrown; payloadStream stays open for the caller to close.
     */
    private static HttpURLConnection openConnection2(String url, String method, InputStream payloadStream, Map<String, String> headers, boolean chunked) throws IOException {
        URL url1 = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
        if ("POST".equals(method) || "PUT".equals(method)) {
            conn.setDoOutput(true);
        }
        conn.setRequestMethod(method);
        conn.setConnectTimeout(30 * 1000);
        conn.setReadTimeout(30 * 1000);
        if (chunked) {
            conn.setChunkedStreamingMode(8192);
        }

        if (null != payloadStream) {
            OutputStream outputStream = null;
            try {
                outputStream = conn.getOutputStream();
                byte[] tmp = new byte[8192];
                for (int l; (l = payloadStream.read(tmp)) != -1; ) {
                    outputStream.write(tmp, 0, l);
                }
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                conn.disconnect();
                throw e;
            }
        }

        return conn;
    }
}
