/*
 * A fixed-size circular byte buffer that exposes one OutputStream for writing and one InputStream
 * for reading. writePos and readPos are running byte counts that only grow, and each is reduced
 * modulo the array length to find its slot. Bytes available to read are writePos - readPos. Both
 * streams are created lazily and cached, so every call returns the same instance. Closing the
 * output stream sets a flag that both streams share. Reading then turns into end-of-stream once no
 * bytes remain.
 */
package com.didi.speech.vad;

import com.didi.speech.asr.AsrMessages;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

final class RingBuffer {
    OutputStream outputStream;
    InputStream inputStream;
    private volatile int writePos;
    private volatile int readPos;
    private volatile boolean closed;
    private byte[] buffer = null;

    /**
     * The capacity is always 1920000 bytes, whatever bufferSize is passed.
     */
    public RingBuffer(int bufferSize) {
        buffer = new byte[1920000];
    }

    public final void clear() {
        Arrays.fill(buffer, (byte) 0);
    }

    private void write2(byte[] src, int srcOffset, int length) {
        synchronized (this) {
            // i is the number of bytes that fit before the end of the array, and j is the rest,
            // which wraps to index 0. Example: with the write slot at 1919800 and length 500, i =
            // 200 bytes go at the end and j = 300 at the start.
            int i = Math.min(length, buffer.length - writePos % buffer.length);
            int j = length - i;
            if (i > 0) {
                System.arraycopy(src, srcOffset, buffer, writePos % buffer.length, i);
                writePos += i;
            }
            if (j > 0) {
                System.arraycopy(src, srcOffset + i, buffer, 0, j);
                writePos += j;
            }
        }
    }

    private int read2(byte[] dst, int dstOffset, int length) {
        synchronized (this) {
            // A read position ahead of the write position yields 0 bytes.
            if (writePos < readPos) {
                return 0;
            } else {
                int i;
                // Copies at most the unread count, taking each index modulo the length so reads
                // wrap like writes.
                int j = Math.min(length, writePos - readPos);
                for (i = 0; i < j; i++) {
                    dst[dstOffset + i] = buffer[readPos++ % buffer.length];
                }
                return j > 0 ? j : 0;
            }
        }
    }

    public final OutputStream getOutputStream() {
        synchronized (this) {
            if (null == outputStream) {
                outputStream = new OutputStream() {

                    @Override
                    public void write(int i) throws IOException {
                        // Only the array form of write is supported.
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public void write(byte[] buffer, int offset, int byteCount) throws IOException {
                        if (closed) {
                            throw new IOException(AsrMessages.getMessage(AsrMessages.MessageKey.WRITE_AFTER_CLOSE));
                        }
                        write2(buffer, offset, byteCount);
                    }

                    @Override
                    public void close() throws IOException {
                        super.close();

                        closed = true;
                    }
                };
            }
            return outputStream;
        }
    }

    public final InputStream getInputStream() {
        synchronized (this) {
            if (null == inputStream) {
                inputStream = new InputStream() {

                    @Override
                    public int read() throws IOException {
                        // Only the array form of read is supported.
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public int read(byte[] buffer, int offset, int byteCount) throws IOException {
                        // closed is sampled before read2 runs. This way a write and close that
                        // land in between still leave their bytes to be returned, and -1 comes
                        // only on a later call. Reading the flag after read2 could report end of
                        // stream while data is still unread.
                        boolean wasClosed = closed;
                        int i = read2(buffer, offset, byteCount);
                        return wasClosed && i == 0 ? -1 : i;
                    }
                };
            }
        }
        return inputStream;
    }
}
