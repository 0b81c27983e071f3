/*
 * Opens the network request lazily on the first read, sending cached cookies, and passes the body
 * through a bridge stream that copies it. When the bridge closes after the whole body was read and
 * the response had a Content-Type, headers and body are saved to the cache client on the
 * dispatcher two seconds later before disconnecting; otherwise the connection closes right away. A
 * failed fetch is not retried and reads then return -1.
 */
package com.didi.onehybrid.resource;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FusionNetStream extends InputStream {

    private String url;
    private Map<String,String> headers;
    /**
     * Cleared after any failed fetch so later reads return -1 without connecting again.
     */
    private boolean fetchPending = true;
    private FusionBridgeStream bridgeStream;


    @Override
    public int read() throws IOException {
        if (bridgeStream == null) { // need network fetch
            if (fetchPending)
                startFetch();
        }
        // -1 tells the reader the stream is over when no body is available.
        return bridgeStream != null ? bridgeStream.read() : -1;
    }

    private void startFetch() {
        final FusionHttpClient client = new FusionHttpClient(url, headers);
        if (client.connectWithCookies() == 0) {
            if (HttpURLConnection.HTTP_OK == client.getResponseCode()) {
                final String contentType = client.getHeader("Content-Type");
                final Map<String, List<String>> responseHeaders = client.getHeaders();
                final BufferedInputStream in = client.getInputStream();
                if (in == null) {
                    // Without a stream there is no bridge to close, so the connection is released
                    // here.
                    fetchPending = false;
                    client.disconnect();
                    return;
                }
                bridgeStream = new FusionBridgeStream(in);
                bridgeStream.setOnCloseListener(new FusionBridgeStream.OnCloseListener() {
                    @Override
                    public final void onClose(boolean endReached, final ByteArrayOutputStream buffer) {
                        if (endReached && !TextUtils.isEmpty(contentType)) {
                            String format = contentType.split(";")[0]; // drop parameters such as ";charset=utf-8"
                            // The save runs two seconds after close on a dispatcher thread, then
                            // the connection is released.
                            FusionAsynDispatcher.instance.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    FusionCacheClient.instance.saveHeaders(url, responseHeaders);
                                    FusionCacheClient.instance.saveContent(url, buffer);
                                    client.disconnect();
                                }
                            }, 2, TimeUnit.SECONDS);
                        } else {
                            client.disconnect();
                        }
                    }
                });
            } else fetchPending = false; // not ok
        } else fetchPending = false;
    }

    @Override
    public void close() throws IOException {
        super.close();
        // Closing the bridge fires its listener, which saves the body or disconnects; if nothing
        // was read, no request was ever made.
        if (bridgeStream != null)
            bridgeStream.close();
    }
}
