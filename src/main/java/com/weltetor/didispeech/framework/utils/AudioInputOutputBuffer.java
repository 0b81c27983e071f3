package com.weltetor.didispeech.framework.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class AudioInputOutputBuffer {
    public final byte[] data;
    public volatile int writePos;
    public volatile int readPos;
    public volatile boolean ended;
    public InputStream inputStream;
    public OutputStream outputStream;

    public AudioInputOutputBuffer(int number) {
        data = new byte[number];
    }

    public InputStream asInputStream() {
        synchronized (this) {
            if (inputStream == null) {
                inputStream = new InputStream() {
                    @Override
                    public final int read() throws IOException {
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public final int read(byte[] buffer, int mStart, int mSize) throws IOException {
                        int count = 0;
                        synchronized (AudioInputOutputBuffer.this) {
                            if (writePos >= readPos) {
                                int available = Math.min(mSize, writePos - readPos);
                                for (int i = 0; i < available; i++) {
                                    buffer[mStart + i] = data[readPos++ % data.length];
                                }
                                if (available > 0) {
                                    count = available;
                                }
                            }
                        }
                        return (ended && count == 0) ? -1 : count;
                    }
                };
            }
            return inputStream;
        }
    }

    public OutputStream asOutputStream() {
        synchronized (this) {
            if (outputStream == null) {
                outputStream = new OutputStream() {
                    @Override
                    public final void close() throws IOException {
                        super.close();
                        ended = true;
                    }

                    @Override
                    public final void write(int oneByte) throws IOException {
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public final void write(byte[] buffer, int mStart, int mSize) {
                        if (ended) {
                            return;
                        }
                        synchronized (AudioInputOutputBuffer.this) {
                            int left = Math.min(mSize, data.length - writePos % data.length);
                            int right = mSize - left;
                            if (left > 0) {
                                System.arraycopy(buffer, mStart, data, writePos % data.length, left);
                                writePos += left;
                            }
                            if (right > 0) {
                                System.arraycopy(buffer, mStart + left, data, 0, right);
                                writePos += right;
                            }
                            if (writePos > Integer.MAX_VALUE - mSize) {
                                int PP = data.length + (writePos % data.length);
                                writePos = PP;
                                readPos = readPos % data.length;
                            }

                        }
                    }
                };
            }
            return outputStream;
        }
    }


    public void clean() {
        writePos = readPos = 0;
        ended = false;
        Arrays.fill(data, (byte) 0x00);
    }
    /**
     * 将位置回退(线程不安全)
     */
    public void millPosition(int mill){
        mill = mill < 0 ? 0 : mill;
        while (mill % 4 != 0) {
            mill--;
        }
        readPos -= mill;
    }
}
