package com.didi.hawaii.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Blocking HTTP GET/POST of the map and navigation code; the URL comes whole from the caller. */
public class NetUtil {
    private static volatile String userAgent;
    private static volatile Context appContext;
    public static int connectTimeout = 10000;
    public static int readTimeout = 15000;

    public static class NetResponse {
        public int statusCode;
        public byte[] bytResponse;
        public String contentType;
        public String charset;
    }

    public static void initNet(Context context, String ua) {
        appContext = context;
        userAgent = ua;
    }

    public static Context getContext() {
        return appContext;
    }

    public static NetResponse doGet(String url) throws Exception {
        return request(url, null, null);
    }

    public static NetResponse doPost(String url, byte[] body) throws Exception {
        return request(url, body, null);
    }

    public static NetResponse doPost(String url, byte[] body, Map<String, String> headers) throws Exception {
        return request(url, body, headers);
    }

    private static NetResponse request(String url, byte[] body, Map<String, String> headers) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            if (userAgent != null) conn.setRequestProperty("User-Agent", userAgent);
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) conn.setRequestProperty(e.getKey(), e.getValue());
            }
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(body);
                }
            } else {
                conn.setRequestMethod("GET");
            }
            NetResponse res = new NetResponse();
            res.statusCode = conn.getResponseCode();
            res.contentType = conn.getContentType();
            if (res.statusCode >= 400) throw new java.io.IOException("http " + res.statusCode + " " + url);
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                IOCopy.copy(in, out);
                res.bytResponse = out.toByteArray();
            }
            return res;
        } finally {
            conn.disconnect();
        }
    }

    private static class IOCopy {
        static void copy(InputStream in, OutputStream out) throws java.io.IOException {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
    }
}
