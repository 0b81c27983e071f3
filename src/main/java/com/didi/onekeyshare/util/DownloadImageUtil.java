package com.didi.onekeyshare.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a shared image into the app's cache; the callback runs on the main thread. */
public final class DownloadImageUtil {
    private DownloadImageUtil() {
    }

    public interface DownLoadImageCallback {
        void onSuccess(String url, String imagePath);

        void onFailure();
    }

    public static void downloadImage(Context context, final String imageUrl, final DownLoadImageCallback callback) {
        final File dir = new File(context.getCacheDir(), "share_images");
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String path = null;
            HttpURLConnection conn = null;
            try {
                dir.mkdirs();
                File file = new File(dir, Integer.toHexString(imageUrl.hashCode()) + ".img");
                conn = (HttpURLConnection) new URL(imageUrl).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                    }
                    path = file.getAbsolutePath();
                }
            } catch (Exception e) {
                path = null;
            } finally {
                if (conn != null) conn.disconnect();
            }
            final String result = path;
            main.post(() -> {
                if (callback == null) return;
                if (result != null) callback.onSuccess(imageUrl, result);
                else callback.onFailure();
            });
        }, "share-image-download").start();
    }
}
