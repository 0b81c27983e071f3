package com.didi.hawaii.utils;

import com.didi.hawaii.net.NetUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Asynchronous GET/POST on a small thread pool. Each call returns a tag that {@link #cancel} takes;
 * a cancelled request calls back nothing. netRequestMap holds the requests in flight (url to start time).
 */
public class AsyncNetUtils {
    public static final int NO_NEED_SET_CONNECTIME = 0;
    private static final int DEFAULT_CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;
    private static final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "hawaii-async-net");
        t.setDaemon(true);
        return t;
    });

    public static final Map<String, Long> netRequestMap = new ConcurrentHashMap<>();

    public interface Callback {
        void onSuccess(byte[] data);

        void onFailed(int code, Exception e);
    }

    public static Object doGet(String url, Callback callback) {
        return submit(url, null, callback, null, NO_NEED_SET_CONNECTIME);
    }

    public static Object doGet(String url, Callback callback, int connectTimeout) {
        return submit(url, null, callback, null, connectTimeout);
    }

    public static Object doPost(String url, byte[] body, Callback callback) {
        return submit(url, body == null ? new byte[0] : body, callback, null, NO_NEED_SET_CONNECTIME);
    }

    public static Object doPost(String url, byte[] body, Callback callback, Map<String, String> headers) {
        return submit(url, body == null ? new byte[0] : body, callback, headers, NO_NEED_SET_CONNECTIME);
    }

    public static void cancel(Object tag) {
        if (tag instanceof Future) ((Future<?>) tag).cancel(true);
    }

    private static Object submit(String url, byte[] body, Callback callback, Map<String, String> headers, int connectTimeout) {
        return pool.submit(() -> {
            netRequestMap.put(url, System.currentTimeMillis());
            int code = -1;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try {
                    conn.setConnectTimeout(connectTimeout > 0 ? connectTimeout : DEFAULT_CONNECT_TIMEOUT);
                    conn.setReadTimeout(READ_TIMEOUT);
                    if (headers != null) {
                        for (Map.Entry<String, String> e : headers.entrySet()) conn.setRequestProperty(e.getKey(), e.getValue());
                    }
                    if (body != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        try (OutputStream os = conn.getOutputStream()) {
                            os.write(body);
                        }
                    }
                    code = conn.getResponseCode();
                    if (code < 200 || code >= 300) throw new java.io.IOException("http " + code);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        IO.copy(in, out);
                    }
                    if (!Thread.currentThread().isInterrupted() && callback != null) callback.onSuccess(out.toByteArray());
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                if (!Thread.currentThread().isInterrupted() && callback != null) callback.onFailed(code, e);
            } finally {
                netRequestMap.remove(url);
            }
        });
    }
}
