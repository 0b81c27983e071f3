package com.didi.sdk.logging;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * File stream for the binary log. An IOException on write or flush does not reach the caller: the
 * stream is marked unhealthy, data is dropped, and the file is reopened once the back-off delay
 * has passed (the delay doubles after each failed reopen, up to one hour).
 */
class ResilientFileOutputStream extends OutputStream {

    private static final long BACKOFF_START_MS = 20;
    private static final long BACKOFF_MAX_MS = 60 * 60 * 1000L;

    private final File file;
    private final boolean append;
    private BufferedOutputStream stream;
    private boolean healthy = true;
    private long backoff = BACKOFF_START_MS;
    private long nextRetryAt;

    ResilientFileOutputStream(File file, boolean append) throws FileNotFoundException {
        this.file = file;
        this.append = append;
        stream = new BufferedOutputStream(new FileOutputStream(file, append));
    }

    @Override
    public void write(int b) {
        if (!ready()) {
            return;
        }
        try {
            stream.write(b);
        } catch (IOException e) {
            fail();
        }
    }

    @Override
    public void write(byte[] b, int off, int len) {
        if (!ready()) {
            return;
        }
        try {
            stream.write(b, off, len);
        } catch (IOException e) {
            fail();
        }
    }

    @Override
    public void flush() {
        if (!healthy || stream == null) {
            return;
        }
        try {
            stream.flush();
        } catch (IOException e) {
            fail();
        }
    }

    @Override
    public void close() throws IOException {
        if (stream != null) {
            stream.close();
            stream = null;
        }
    }

    private boolean ready() {
        if (healthy) {
            return stream != null;
        }
        long now = System.currentTimeMillis();
        if (now < nextRetryAt) {
            return false;
        }
        try {
            close();
        } catch (IOException ignored) {
        }
        try {
            // Reopening always appends, so what was written before the failure is kept.
            stream = new BufferedOutputStream(new FileOutputStream(file, true));
            healthy = true;
            backoff = BACKOFF_START_MS;
            return true;
        } catch (IOException e) {
            backoff = Math.min(backoff * 2, BACKOFF_MAX_MS);
            nextRetryAt = now + backoff;
            return false;
        }
    }

    private void fail() {
        healthy = false;
        nextRetryAt = System.currentTimeMillis() + backoff;
    }

    @Override
    public String toString() {
        return "ResilientFileOutputStream{" + file + ", append=" + append + ", healthy=" + healthy + "}";
    }
}
