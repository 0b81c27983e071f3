/*
 * Wraps an output stream and keeps a running total of the bytes callers pass through it.
 */
package com.didichuxing.foundation.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 对写入的字节数计数。
 */
public class CountingOutputStream extends FilterOutputStream {

    /**
     * Number of bytes written.
     */
    private long count = 0;

    /**
     * Creates a new {@code CountingOutputStream}.
     *
     * @param out the OutputStream to write to
     */
    public CountingOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(int b) throws IOException {
        super.write(b);
        // The count grows only after the write returns, so bytes from a write that throws are not
        // counted.
        addCount(1);
    }

    @Override
    public void write(byte[] b) throws IOException {
        out.write(b);
        addCount(b.length);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // Calling out directly rather than super matters: FilterOutputStream's array write loops
        // over write(int), which here already adds to count, so each byte would be counted twice.
        out.write(b, off, len);
        addCount(len);
    }

    private void addCount(long value) {
        if (value != -1) {
            count += value;
        }
    }

    public final long getCount() {
        return count;
    }
}
