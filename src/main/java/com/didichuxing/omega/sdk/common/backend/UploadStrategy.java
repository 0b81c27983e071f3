package com.didichuxing.omega.sdk.common.backend;

import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.record.EventsRecord;
import com.didichuxing.omega.sdk.common.transport.FileTooLargeException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Uploads packed batches by POST to {@link OmegaConfig#UPLOAD_URL}. */
public final class UploadStrategy {

    public static final int MAX_SIZE = 2 * 1024 * 1024;

    private UploadStrategy() {
    }

    /** Sends the batch; throws (so it stays cached) when there is no upload URL or the upload fails. */
    public static void sendRecord(EventsRecord record, byte[] packed, String key) throws IOException {
        if (packed.length > MAX_SIZE) {
            throw new FileTooLargeException("batch " + key + " is " + packed.length + " bytes");
        }
        String url = OmegaConfig.UPLOAD_URL;
        if (url == null || url.isEmpty()) {
            throw new IOException("no upload url set");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Content-Encoding", "gzip");
            conn.setRequestProperty("X-Record-Id", key);
            OutputStream out = conn.getOutputStream();
            out.write(packed);
            out.close();
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("upload failed: HTTP " + code);
            }
        } finally {
            conn.disconnect();
        }
    }
}
