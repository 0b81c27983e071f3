/*
 * Wraps a buffered source and copies every byte it reads into an in-memory buffer, so a listener
 * can receive that copy when the stream is closed. It also records whether the source's end was
 * reached, which lets the listener tell a complete body from one cut short.
 */
package com.didi.onehybrid.resource;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class FusionBridgeStream extends InputStream {

    private BufferedInputStream source;
    /**
     * Set only when a read returns -1; stays false if the caller closes early.
     */
    private boolean endReached = false;

    private ByteArrayOutputStream buffer;
    /**
     * Held weakly, so the stream does not keep the listener alive; if it has been collected by
     * close, no callback runs.
     */
    private WeakReference<OnCloseListener> closeListener;

    public FusionBridgeStream(BufferedInputStream inputStream) {
        this.source = inputStream;
        buffer = new ByteArrayOutputStream();
    }

    public final void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = new WeakReference<OnCloseListener>(listener);
    }

    @Override
    public int read() throws IOException {
        // Only the single-byte read is overridden, so InputStream's inherited bulk reads also come
        // through here one byte at a time and every byte is copied.
        int out = source.read();
        if (out != -1) {
            buffer.write(out);
        } else {
            endReached = true;
        }
        return out;
    }

    @Override
    public void close() throws IOException {
        source.close();
        if (closeListener != null) {
            OnCloseListener listener = closeListener.get();
            if (listener != null)
                listener.onClose(endReached, buffer);
        }
        // Released after the listener has been handed its reference.
        buffer = null;
    }

    public interface OnCloseListener {
        void onClose(boolean endReached, ByteArrayOutputStream buffer);
    }
}
