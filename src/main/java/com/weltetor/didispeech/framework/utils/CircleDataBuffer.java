/*
 * Holds a fixed-size byte ring shared by a writer, through asOutputStream, and a reader, through
 * asInputStream. Both stream objects are created lazily and cached. Positions are running byte
 * counts that map to array slots modulo the buffer length, and the stream methods change them
 * while holding this object's monitor. Writing never waits: once more than the capacity has been
 * written, new data overwrites the oldest, and a reader that starts late jumps to the oldest bytes
 * still held. Closing the output stream sets finished, and the reader then reports end of stream
 * once it has drained the buffer.
 */
package com.weltetor.didispeech.framework.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class CircleDataBuffer {

    public final byte[] buffer;
    /**
     * Total bytes written since construction or clean, lowered by the overflow shift in write. The
     * next write slot is writtenCount % buffer.length.
     */
    public volatile int writtenCount;
    /**
     * Reader position in the same running count as writtenCount, set equal to readOffset after
     * each read. writtenCount - readCount is the number of unread bytes.
     */
    public volatile int readCount;
    /**
     * Running read position; its value modulo buffer.length is the next slot to read. A value of 0
     * also lets the reader jump to the oldest data once the writer has wrapped.
     */
    public volatile int readOffset;
    /**
     * Set only by closing the output stream and cleared only by clean. Once it is set, writes are
     * dropped and the reader returns -1 after catching up.
     */
    public volatile boolean finished;
    public OutputStream outputStream;
    public InputStream inputStream;

    public CircleDataBuffer(int bufferSize) {
        this.buffer = new byte[bufferSize];
    }

    public InputStream asInputStream() {
        // Builds the reader once and returns the same instance afterwards, until closed() clears
        // it.
        synchronized (this) {
            if (this.inputStream == null) {
                this.inputStream = new InputStream() {
                    @Override
                    public int read() throws IOException {
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public int read(byte[] b, int off, int len) throws IOException {
                        int readed = 0;
                        synchronized (CircleDataBuffer.this) {
                            // The writer has already wrapped around: start from the oldest data still in the buffer
                            if (CircleDataBuffer.this.writtenCount > CircleDataBuffer.this.buffer.length && CircleDataBuffer
                                    .this.readOffset == 0) {
                                CircleDataBuffer.this.readOffset = CircleDataBuffer.this.writtenCount - CircleDataBuffer.this
                                        .buffer
                                        .length;
                                CircleDataBuffer.this.readCount = CircleDataBuffer.this.readOffset;
                            }
                            // Example with length 8 and writtenCount 11 at the first read: the
                            // jump above sets readOffset and readCount to 3. Up to 8 bytes are
                            // then copied from slots 3 to 7 and then 0 to 2.
                            if (CircleDataBuffer.this.writtenCount >= CircleDataBuffer.this.readCount) {
                                readed = Math.min(len, CircleDataBuffer.this.writtenCount - CircleDataBuffer.this.readCount);
                                int i;
                                for (i = 0; i < readed; ++i) {
                                    b[off + i] = CircleDataBuffer.this.buffer[(CircleDataBuffer.this.readOffset++) % (CircleDataBuffer
                                            .this.buffer.length)];
                                }
                                CircleDataBuffer.this.readCount = CircleDataBuffer.this.readOffset;
                                if (readed <= 0) {
                                    readed = 0;
                                }
                            }
                        }
                        if (CircleDataBuffer.this.finished && readed == 0) {
                            readed = -1;
                        }
                        return readed;
                    }
                };
            }
            return this.inputStream;
        }
    }

    public OutputStream asOutputStream() {
        synchronized (this) {
            if (this.outputStream == null) {
                this.outputStream = new OutputStream() {
                    public void close() throws IOException {
                        super.close();
                        CircleDataBuffer.this.finished = true;
                    }

                    @Override
                    public void write(int b) throws IOException {
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public void write(byte[] b, int off, int len) {
                        if (CircleDataBuffer.this.finished) {
                            return;
                        }
                        synchronized (CircleDataBuffer.this) {
                            // Splits the copy at the end of the array. With length 8, writtenCount
                            // 6 and len 5, l1 = 2 bytes go to slots 6 and 7, and l2 = 3 bytes wrap
                            // to slots 0 to 2, leaving writtenCount at 11.
                            int l1 = Math.min(len, CircleDataBuffer.this.buffer.length - CircleDataBuffer.this.writtenCount % (CircleDataBuffer
                                    .this.buffer.length));
                            int l2 = len - l1;
                            if (l1 > 0) {
                                System.arraycopy(b, off, CircleDataBuffer.this.buffer, CircleDataBuffer.this.writtenCount %
                                        (CircleDataBuffer.this.buffer.length), l1);
                                CircleDataBuffer.this.writtenCount += l1;
                            }
                            if (l2 > 0) {
                                System.arraycopy(b, off + l1, CircleDataBuffer.this.buffer, 0, l2);
                                CircleDataBuffer.this.writtenCount += l2;
                            }
                            // Shrink the counters before the next write could overflow them
                            if (CircleDataBuffer.this.writtenCount > Integer.MAX_VALUE - len) {
                                // Keeps the slot index (writtenCount % length) and stays above
                                // length, so the reader still sees a full buffer. For example,
                                // with length 8, 2147483645 becomes 5 + 8 = 13. The read positions move back
                                // by the same amount, so the unread count stays the same.
                                int shift = CircleDataBuffer.this.writtenCount - (CircleDataBuffer.this.writtenCount % (CircleDataBuffer
                                        .this.buffer.length) + CircleDataBuffer.this.buffer.length);
                                CircleDataBuffer.this.writtenCount -= shift;
                                CircleDataBuffer.this.readCount = Math.max(0, CircleDataBuffer.this.readCount - shift);
                                CircleDataBuffer.this.readOffset = Math.max(0, CircleDataBuffer.this.readOffset - shift);
                            }
                        }
                    }
                };
            }
            return this.outputStream;
        }
    }

    /**
     * Resets the counters and the finished flag so the same array and the cached streams can carry
     * new data.
     */
    public void clean() {
        Arrays.fill(this.buffer, (byte) 0);
        this.writtenCount = 0;
        this.readCount = 0;
        this.readOffset = 0;
        this.finished = false;
    }

    /**
     * Drops the cached stream objects so the next asInputStream or asOutputStream call builds new
     * ones. The counters and the data stay as they are.
     */
    public void closed() {
        this.outputStream = null;
        this.inputStream = null;
    }
}
