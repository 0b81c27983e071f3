/*
 * Performs one HTTP request for a fixed URL and exposes its status, headers and body. connect must
 * run first, since it stores the connection that getResponseCode, getHeader, getHeaders and
 * getInputStream read; getBody and downloadTo connect, check for 200, read and disconnect in one
 * call. connect returns 0 or a negative code, and getResponseCode reuses -102 and -103 for I/O
 * failures and timeouts. isNotModified compares the response's validators with stored request
 * headers.
 */
package com.didi.onehybrid.resource;

import android.os.Looper;
import android.text.TextUtils;

import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.util.FileUtil;
import com.didi.onehybrid.util.HttpUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class FusionHttpClient {

    private final String url;

    /**
     * Never null after construction: both constructors fall back to an empty map.
     */
    private Map<String, String> requestHeaders;

    private HttpURLConnection connection;
    /**
     * Created once and reused, so repeated getInputStream calls return the same stream.
     */
    private BufferedInputStream responseStream;

    public FusionHttpClient(String url) {
        this.url = url;
        requestHeaders = new HashMap<String, String>(1);
    }

    public FusionHttpClient(String url, Map<String, String> requestHeaders) {
        this.url = url;
        this.requestHeaders = requestHeaders;
        if (this.requestHeaders == null)
            this.requestHeaders = new HashMap<String, String>(1);
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getBody() {
        // Stays empty if connecting fails, the status is not 200 or no stream could be opened.
        String body = "";
        if (connect(false) == 0) {
            BufferedInputStream inputStream = null;
            try {
                if (getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = getInputStream();
                    if (inputStream != null) {
                        body = HttpUtil.readString(inputStream);
                    }
                }
            } finally {
                FileUtil.closeQuietly(inputStream);
                disconnect();
            }
        }
        return body;
    }

    public final boolean downloadTo(File file) {
        boolean done = false;
        try {
            // The short-circuit calls getResponseCode only after connect succeeded, since the
            // connection field is set only then.
            if (connect(false) == 0 && getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedInputStream inputStream = getInputStream();
                if (inputStream != null) {
                    if (!file.exists()) file.createNewFile();
                    file.createNewFile();
                    done = FileUtil.copy(inputStream, new FileOutputStream(file));
                }
            }
        } catch (IOException e) {
            // Failures creating or opening the file end here and the method returns false.
            e.printStackTrace();
        } finally {
            disconnect();
        }
        return done;
    }

    public final int connectWithCookies() {
        return connect(true);
    }

    /**
     * Returns 0 on success, -100 for a URL that does not open an HTTP connection, -101 for a
     * malformed URL, -103 on a socket timeout and -102 on any other I/O error.
     */
    private int connect(boolean withCookies) {
        try {
            URL url = new URL(this.url);
            URLConnection connection = url.openConnection();
            if (connection instanceof HttpURLConnection) {
                this.connection = (HttpURLConnection) connection;
                this.connection.setConnectTimeout(5000);

                Object object = FusionEngine.getProperty("read_timeout");
                int readTimeoutMillis = 10000;
                // Only an Integer property is used; a Long, a String or no value keeps the 10000
                // ms default.
                if (object != null && object instanceof Integer) {
                    readTimeoutMillis = (int) object;
                }
                this.connection.setReadTimeout(readTimeoutMillis);
                this.connection.setInstanceFollowRedirects(true);

                if (requestHeaders != null && !requestHeaders.isEmpty()) { // add header
                    for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                        this.connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
                if (withCookies) { // append cookies
                    // Set after the custom headers, so a cached cookie string replaces any
                    // "Cookie" entry given in requestHeaders.
                    String cookies = FusionCacheClient.instance.getCookies(this.url);
                    if (!TextUtils.isEmpty(cookies)) {
                        this.connection.setRequestProperty("Cookie", cookies);
                    }
                }
                this.connection.connect();
                return 0;
            } else return -100;
        } catch (MalformedURLException e) {
            return -101;
        } catch (IOException e) {
            // Checked inside the IOException catch because SocketTimeoutException is a subclass;
            // MalformedURLException, also an IOException, is caught first above.
            if (e instanceof SocketTimeoutException)
                return -103;
            e.printStackTrace();
            return -102;
        }
    }

    public final int getResponseCode() {
        try {
            // Requires a prior successful connect, as the connection field is otherwise null.
            return connection.getResponseCode();
        } catch (IOException e) {
            if (e instanceof SocketTimeoutException)
                return -103;
            return -102;
        }
    }

    public final boolean isNotModified(Map<String, String> lastHeaders) {
        // With no stored headers there is nothing to compare, so the answer is false.
        if (lastHeaders == null || lastHeaders.isEmpty())
            return false;

        int httpCode = getResponseCode();
        if (httpCode == HttpURLConnection.HTTP_NOT_MODIFIED)
            return true;

        if (httpCode == HttpURLConnection.HTTP_OK) {
            String netETag = getHeader("ETag");
            if (!TextUtils.isEmpty(netETag)) {
                // Looked up by the exact lowercase key; for example a 200 response with ETag "abc"
                // and a stored if-none-match of "abc" counts as not modified.
                String locETag = lastHeaders.get("if-none-match");
                if (netETag.equals(locETag))
                    return true;
            }

            String netModifiedTime = getHeader("Last-Modified");
            if (!TextUtils.isEmpty(netModifiedTime)) {
                String locModifiedTime = lastHeaders.get("if-modified-since");
                if (netModifiedTime.equals(locModifiedTime))
                    return true;
            }
        }
        return false;
    }

    public final String getHeader(String headerName) {
        return connection.getHeaderField(headerName);
    }

    public final Map<String, List<String>> getHeaders() {
        return connection.getHeaderFields();
    }

    public final BufferedInputStream getInputStream() {
        if (this.connection != null && this.responseStream == null) {
            try {
                InputStream inputStream = connection.getInputStream();
                if ("gzip".equalsIgnoreCase(connection.getContentEncoding()))
                    responseStream = new BufferedInputStream(new GZIPInputStream(inputStream));
                else responseStream = new BufferedInputStream(inputStream);
            } catch (IOException e) {
                // On failure responseStream stays null, so a later call tries again.
                e.printStackTrace();
            }
        }
        return responseStream;
    }

    public final void disconnect() {
        if (connection != null) {
            // When called on the main thread, the disconnect is handed to the dispatcher so it
            // does not run there; on other threads it runs at once.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                FusionAsynDispatcher.instance.post(new Runnable() {
                    @Override
                    public void run() {
                        connection.disconnect();
                    }
                });
            } else {
                connection.disconnect();
            }
        }
    }
}
