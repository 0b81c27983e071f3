/*
 * HttpURLConnection-based client for one URL and byte range. connect() must run first. It opens
 * the connection, applies headers, timeouts and the optional Range, then reads the status code and
 * body stream that the getters expose. With range false it issues a GET through Android's internal
 * okhttp handlers loaded by reflection, falling back to the default handler. With range true it
 * sends a HEAD. https URLs get their socket factory from a fresh SSL context.
 */
package com.didichuxing.download.engine.load;

import com.didichuxing.download.engine.Utils;
import com.didichuxing.upgrade.util.UpLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLStreamHandler;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpUrlConnectionClient implements HttpClient {

    private long rangeStart;
    private long rangeEnd;

    private HttpURLConnection connection;
    private int responseCode;
    private InputStream inputStream;
    private String url;

    HttpUrlConnectionClient(String url, long rangeStart, long rangeEnd) {
        this.url = url;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }


    @Override
    public final int getContentLength() {
        // Needs connect() to have run first. Returns -1 when the server sends no length.
        return connection.getContentLength();
    }

    private int getResponseCode() {
        return responseCode;
    }

    @Override
    public final boolean isSuccessful() {
        int status = getResponseCode();
        // Any 2xx status counts as success, including 206 for a ranged reply.
        return status >= 200 && status < 300;
    }

    @Override
    public final InputStream getInputStream() {
        return inputStream;
    }

    @Override
    public final void connect(boolean range) throws IOException {
        UpLogger.debug("UpgradeSDK_HttpClient", " start to build https url connection  " + System.currentTimeMillis());
        // Any URL starting with https takes this branch; everything else is treated as plain HTTP.
        if (url.startsWith("https")) {
            URL u;
            try {
                if (range) {
                    u = new URL(url);
                } else {
                    URLStreamHandler handler = (URLStreamHandler) Class.forName("com.android.okhttp.HttpsHandler").
                            newInstance();
                    u = new URL(null, url, handler);
                }
            } catch (Exception e) {
                u = new URL(url);
            }
            HttpsURLConnection https = (HttpsURLConnection) u.openConnection();
            SSLContext sslContext = createSslContext();
            if (sslContext == null) {
                // Without an SSL context there is no socket factory, so connect fails here instead
                // of continuing.
                throw new IOException("create ssl context failed.");
            }
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            https.setSSLSocketFactory(socketFactory);
            this.connection = https;
        } else {
            URL url;
            try {
                if (range) {
                    url = new URL(this.url);
                } else {
                    URLStreamHandler handler = (URLStreamHandler) Class.forName("com.android.okhttp.HttpHandler").
                            newInstance();
                    url = new URL(null, this.url, handler);
                }
            } catch (Exception e) {
                url = new URL(this.url);
            }
            this.connection = (HttpURLConnection) url.openConnection();
        }
        // Asking for identity encoding keeps the reported length equal to the bytes actually read.
        this.connection.setRequestProperty("Accept-Encoding", "identity");
        this.connection.setConnectTimeout(30 * 1000);
        this.connection.setReadTimeout(30 * 1000);
        if (range) {
            this.connection.setRequestMethod("HEAD");
        }
        this.connection.setDefaultUseCaches(false);
        // The range is inclusive, so 0-999 asks for 1000 bytes. When both bounds are 0, no header
        // is sent and the whole body is requested.
        if (rangeStart != 0 || rangeEnd != 0) {
            connection.setRequestProperty("Range", "bytes=" + rangeStart + "-" + rangeEnd);
        }
        // Reading the status sends the request; the body stream is opened right after.
        responseCode = this.connection.getResponseCode();
        this.inputStream = this.connection.getInputStream();
        UpLogger.debug("UpgradeSDK_HttpClient", " build https url connection done " + System.currentTimeMillis());
    }

    @Override
    public final void disconnect() {
        // The null checks let this run even when connect() failed before both fields were set.
        if (connection != null) {
            connection.disconnect();
        }
        if (inputStream != null) {
            Utils.closeQuietly(inputStream);
        }
    }

    /**
     * Builds a new, unconnected client on every call.
     */
    static class HttpUrlFactory implements HttpFactory {

        @Override
        public final HttpClient createClient(String url, long rangeStart, long rangeEnd) {
            return newClient(url, rangeStart, rangeEnd);
        }

        private HttpUrlConnectionClient newClient(String url, long rangeStart, long rangeEnd) {
            return new HttpUrlConnectionClient(url, rangeStart, rangeEnd);
        }

    }

    private SSLContext createSslContext() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // 使用系统默认的证书校验
            sslContext.init(null, null, new SecureRandom());
            return sslContext;
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
            // A null result here makes connect() throw an IOException.
            return null;
        }
    }

}
