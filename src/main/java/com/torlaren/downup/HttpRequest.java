package com.torlaren.downup;

import com.torlaren.downup.trans.TransRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP attempt of a transfer: the request's method and headers on a connection to its url.
 * Uploads (POST) stream their body with the length TransRequest computes.
 */
public class HttpRequest {

    private static final int TIMEOUT_MILLIS = 20000;

    private final TransRequest transRequest;
    private final HttpURLConnection connection;

    public HttpRequest(TransRequest transRequest) throws IOException {
        this.transRequest = transRequest;
        this.connection = (HttpURLConnection) new URL(transRequest.url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setInstanceFollowRedirects(true);
        String method = transRequest.getMethod() == null ? "GET" : transRequest.getMethod();
        connection.setRequestMethod(method);
        if (transRequest.userAgent != null) {
            connection.setRequestProperty("User-Agent", transRequest.userAgent);
        }
    }

    public final TransRequest getTransRequest() {
        return transRequest;
    }

    public final void addHeader(String name, String value) {
        connection.setRequestProperty(name, value);
    }

    /** Opens the connection; for a POST the body is written to the response's output stream. */
    public final HttpResp execute() throws IOException {
        if ("POST".equals(connection.getRequestMethod())) {
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(transRequest.getContentLength());
        }
        connection.connect();
        return new HttpResp(connection);
    }
}
