/*
 * Keeps written audio in a ring buffer addressed by ever-growing write and read counters taken
 * modulo its length. A write with end set marks the current position. Once tailSize further bytes
 * arrive, the headSize bytes before the mark and the tailSize bytes after it are copied into
 * sendBuffer and posted through HttpUploadService, then the mark is cleared. read drains the bytes
 * between the two counters independently of uploads.
 */
package com.weltetor.didispeech.framework.net;

import com.weltetor.didispeech.framework.utils.SpeechLogger;

import java.util.Arrays;

public class AudioUploadBuffer {

    public final byte[] ringBuffer;
    public final byte[] sendBuffer;
    public final int headSize;
    public final int tailSize;

    public volatile boolean closed = false;
    public volatile int writeCount;
    public volatile int readCount;
    public volatile int markPos = -1;

    /**
     * The arguments are used directly as byte counts: head 100 and tail 200 give a 1500-byte ring
     * and a 300-byte send buffer.
     */
    public AudioUploadBuffer(int headMS, int tailMS) {
        headSize = headMS;
        tailSize = tailMS;
        ringBuffer = new byte[(headSize + tailSize) * 5];
        sendBuffer = new byte[headSize + tailSize];
    }

    public void clean() {
        Arrays.fill(ringBuffer, (byte) 0);
    }

    public void close() {
        closed = true;
    }

    public int read(byte[] buffer, int offset, int length) {
        synchronized (this) {
            if (writeCount >= readCount) {
                int res = Math.min(length, writeCount - readCount);
                for (int index = 0; index < res; index++) {
                    buffer[index + offset] = ringBuffer[(readCount++) % ringBuffer.length];
                }
                // Returns -1 only once closed and drained; an open but empty buffer returns 0.
                return closed && res <= 0 ? -1 : res;
            } else {
                return 0;
            }
        }
    }

    public void write(byte[] buffer, int offset, int length) {
        write(buffer, offset, length, false);
    }

    public void write(byte[] buffer, int offset, int length, boolean end) {
        if (closed)
            return;
        synchronized (this) {
            // Splits the write at the array end: with a 1500-byte ring, writeCount 1400 and 320
            // bytes, 100 bytes go to 1400..1499 and 220 wrap to 0..219.
            int writeLength = Math.min(length, ringBuffer.length - writeCount % ringBuffer.length);
            int extendLength = length - writeLength;

            if (writeLength > 0) {
                System.arraycopy(buffer, offset, ringBuffer, writeCount % ringBuffer.length, writeLength);
                writeCount += writeLength;
            }

            if (extendLength > 0) {
                System.arraycopy(buffer, offset + writeLength, ringBuffer, 0, extendLength);
                writeCount += extendLength;
            }
            if (end) {
                markPos = writeCount;
            } else if (markPos > 0 && markPos + tailSize <= writeCount) {

                // Clamped to 0 when fewer than headSize bytes precede the mark.
                int startPos = markPos - headSize > 0 ? markPos - headSize : 0;
                // headLength is the part up to the array end: startPos index 1400 in a 1500-byte
                // ring with a 300-byte send buffer gives 100 here and a 200-byte tailLength copied
                // from index 0.
                int headLength = Math.min(headSize + tailSize, ringBuffer.length - (startPos) % ringBuffer.length);

                int tailLength = sendBuffer.length - headLength;

                if (headLength > 0)
                    System.arraycopy(ringBuffer, startPos % ringBuffer.length, sendBuffer, 0, headLength);

                if (tailLength > 0)
                    System.arraycopy(ringBuffer, 0, sendBuffer, headLength, tailLength);

                HttpUploadService.sendHTTPRequest(sendBuffer, new HttpCallbackListener() {
                    @Override
                    public final void onFinish(String response) {
                        SpeechLogger.logD(response);
                    }

                    @Override
                    public final void onError(Exception e) {
                        SpeechLogger.logE(e.getMessage());
                    }
                });
                markPos = -1;
            }
        }
    }
}
