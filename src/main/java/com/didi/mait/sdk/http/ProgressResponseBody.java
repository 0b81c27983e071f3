/*
 * Wraps an upstream ResponseBody, passes through its length and type, and wraps its source so that
 * each read reports progress to listener.callback. offset counts bytes already held before this
 * body, so progress is (offset + bytes read) / (offset + upstream length). For example, offset
 * 400, length 600 and 200 bytes read give 0.6. upstream, offset and listener are public fields
 * assigned after construction, because the constructor sets nothing.
 */
package com.didi.mait.sdk.http;

import androidx.annotation.Nullable;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * {@link ResponseBody} processed with progress callback.
 */
class ProgressResponseBody extends ResponseBody {
    public ResponseBody upstream;
    public long offset;
    public DownloadProgressListener listener;

    @Override
    public long contentLength() {
        return upstream.contentLength();
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return upstream.contentType();
    }

    @Override
    public BufferedSource source() {
        ForwardingSource result = new ForwardingSource(upstream.source()) {
            private long total = 0;
            private long bytesRead = offset;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // total is computed on the first read. An unknown length (-1) stops the read with
                // a RuntimeException.
                if (total == 0) {
                    if (upstream.contentLength() == -1) {
                        throw new RuntimeException("File is not exist");
                    } else {
                        total = upstream.contentLength() + offset;
                    }
                }
                long read = super.read(sink, byteCount);
                // End of stream returns -1, which adds nothing to the count.
                bytesRead += read == -1 ? 0 : read;
                DownloadCallback callback = listener.callback;
                if (callback != null) {
                    // progress is capped at 1 and reported as 0 when the total size is unknown
                    float progress = total == 0 ? 0.0F : (float) bytesRead / total;
                    callback.onProgress(progress > 1.0F ? 1.0F : progress);
                }
                return read;
            }
        };
        // Okio.buffer adds buffering on top of the counting source, so callers read through it.
        return Okio.buffer(result);
    }

    public ProgressResponseBody() {
    }
}
