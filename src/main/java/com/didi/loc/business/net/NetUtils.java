/*
 * Sends one HTTP POST and returns its result: a(String, byte[]) opens a connection, writes the
 * byte body unchanged under a gzip Content-Encoding header, then reads the reply into an
 * HttpResponse holding the status and UTF-8 text. a(Context) only records a context in a static
 * field, and the request method does not read it.
 */
package com.didi.loc.business.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stands in for the location-business HTTP helper (LocatePoiController's request path):
 * a(Context) keeps the application context, a(url, body) posts the gzip-encoded body and
 * returns the status code (a) and the reply text (b).
 */
public final class NetUtils {
    /**
     * Set once by the first call to a(Context) with a non-null argument; later calls never replace
     * it.
     */
    private static Context appContext;

    private NetUtils() {
    }

    public static void a(Context context) {
        if (context != null && appContext == null) {
            // Prefers the application context so the static field does not hold an Activity; falls
            // back to the given context when getApplicationContext returns null.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static HttpResponse a(String url, byte[] data) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Encoding", "gzip");
            conn.setRequestProperty("Encode-Version", "1.0");
            // With null data no body is written, and the POST goes out empty.
            if (data != null) {
                OutputStream out = conn.getOutputStream();
                out.write(data);
                out.close();
            }
            HttpResponse response = new HttpResponse();
            response.a = conn.getResponseCode();
            // For status 400 and above, getInputStream throws IOException, so the error stream is
            // read instead; it can be null, which the next check covers.
            InputStream in = response.a >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buf.write(chunk, 0, n);
                }
                in.close();
                // Left null when there was no stream to read.
                response.b = buf.toString("UTF-8");
            }
            return response;
        } finally {
            // Runs on both return and exception, so the connection is released even when writing
            // or reading fails.
            conn.disconnect();
        }
    }

    /** a = HTTP status code, b = reply body text. */
    public static class HttpResponse {
        public int a;
        public String b;
    }
}
