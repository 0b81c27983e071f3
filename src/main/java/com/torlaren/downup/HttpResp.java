package com.torlaren.downup;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/** The open connection of one attempt: body out, then status and body in. */
public class HttpResp {

    private final HttpURLConnection connection;

    HttpResp(HttpURLConnection connection) {
        this.connection = connection;
    }

    public final OutputStream getOutputStream() throws IOException {
        return connection.getOutputStream();
    }

    /** Sends what was written and waits for the status line. */
    public final int getStatusCode() throws IOException {
        return connection.getResponseCode();
    }

    public final String getHeader(String name) {
        return connection.getHeaderField(name);
    }

    /** The body; for an error status the error body. */
    public final InputStream getInputStream() throws IOException {
        return connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
    }

    public final void disconnect() {
        connection.disconnect();
    }
}
