/*
 * Posts raw bytes to a URL taken from a remote toggle and reports the outcome to a
 * ResponseListener on the calling thread. The single shared instance has no fields. Each upload
 * call is a blocking POST that ends in a listener call.
 */
package com.telvevan.common.tracesdk.net;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends an encoded trace batch to the collection server. The address comes from the "upload_url"
 * parameter of the "collectsdk_upload_params" toggle; without one nothing is sent and the listener
 * gets -1. A non-200 reply is reported with its HTTP code, a network failure with -2.
 */
public class CollectionTransporter {

    private static final CollectionTransporter INSTANCE = new CollectionTransporter();

    public static CollectionTransporter getInstance() {
        return INSTANCE;
    }

    private static String getUploadUrl() {
        // Any exception while reading upload_url yields null, and upload turns away the "" default
        // just as it does null.
        IToggle toggle = Apollo.a("collectsdk_upload_params");
        if (!toggle.b()) {
            return null;
        }
        try {
            return toggle.c().a("upload_url", "");
        } catch (Exception e) {
            return null;
        }
    }

    public final void upload(byte[] data, ResponseListener listener) {
        String url = getUploadUrl();
        if (url == null || url.isEmpty()) {
            listener.onFailure(-1);
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read waits are each capped at 15 seconds; a timeout surfaces as an
            // exception and so as -2.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-protobuf");
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
            // Any status other than 200, including 201 or 204, is reported as a failure with that
            // code.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                listener.onFailure(code);
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // Reads until read returns -1 or 0; the body is then decoded as UTF-8 for onSuccess.
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            in.close();
            listener.onSuccess(body.toString("UTF-8"));
        } catch (Exception e) {
            listener.onFailure(-2);
        } finally {
            // The connection is released on every path once it has been opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
