package com.didi.mait.sdk.installer.download;

import android.text.TextUtils;

import com.didi.mait.sdk.http.DownloadCallback;
import com.didi.mait.sdk.http.HttpUtil;
import com.didi.mait.sdk.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;

/**
 * Downloads one module zip from url to filePath and checks it against md5 (when given). start()
 * may be called again to retry; the callbacks stay registered.
 */
public class DownloadTask {
    private static final String TAG = "DownloadTask";

    public final long id;
    public final String md5;
    public final String url;
    public final String filePath;
    private boolean supportBreakPoint;
    private final List<DownloadCallback> callbacks = new CopyOnWriteArrayList<>();
    private volatile Call call;
    private volatile boolean cancelled;

    public DownloadTask(long id, String md5, String url, String filePath) {
        this.id = id;
        this.md5 = md5;
        this.url = url;
        this.filePath = filePath;
    }

    /** Whether a partly written file is resumed instead of downloaded again. */
    public void setSupportBreakPoint(boolean supportBreakPoint) {
        this.supportBreakPoint = supportBreakPoint;
    }

    public DownloadTask addDownloadCallback(DownloadCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
        return this;
    }

    public void start() {
        cancelled = false;
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (!supportBreakPoint && file.exists()) {
            file.delete();
        }
        call = HttpUtil.download(url, filePath, supportBreakPoint, new DownloadCallback() {
            @Override
            public void onStart() {
                for (DownloadCallback cb : callbacks) {
                    cb.onStart();
                }
            }

            @Override
            public void onProgress(float progress) {
                for (DownloadCallback cb : callbacks) {
                    cb.onProgress(progress);
                }
            }

            @Override
            public void onSucceed(File downloaded) {
                if (cancelled) {
                    return;
                }
                if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(fileMd5(downloaded))) {
                    LogUtil.e(TAG, "md5 mismatch: " + filePath);
                    downloaded.delete();
                    onFailed(new RuntimeException("md5 check failed: " + filePath));
                    return;
                }
                for (DownloadCallback cb : callbacks) {
                    cb.onSucceed(downloaded);
                }
            }

            @Override
            public void onFailed(Exception e) {
                if (cancelled) {
                    return;
                }
                for (DownloadCallback cb : callbacks) {
                    cb.onFailed(e);
                }
            }
        });
        if (call == null) {
            for (DownloadCallback cb : callbacks) {
                cb.onFailed(new IllegalArgumentException("invalid download url or path"));
            }
        }
    }

    /** Stops the running download; no callback follows. */
    public void cancel() {
        cancelled = true;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }

    private static String fileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format(Locale.US, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
