/*
 * Turns 16-bit little-endian PCM bytes into samples and a loudness estimate, and fills whole
 * buffers from an AudioRecord or InputStream. The fill helpers call read repeatedly, advancing the
 * offset by each chunk and pausing 5 ms after it, until the requested length is reached or a read
 * returns a negative count. The InputStream helper without a throws clause also stops on an
 * IOException and returns the byte count gathered so far.
 */
package com.weltetor.didispeech.framework.utils;

import android.media.AudioRecord;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * SpeechStream util
 */
public class SpeechStreamUtil {

    /**
     * Returns the RMS of up to 512 samples taken at even indices, divided by 5000 and capped at 1.
     * For example, 100 bytes give 50 samples and 25 picks at indices 0 to 48, and if each is 2500
     * the result is 0.5. Null input, or input of 10 bytes or fewer, returns 0.
     */
    public static float computePower(byte[] data) {
        if (null == data || data.length <= 10) {
            return (float) 0.0;
        }
        short[] buffers = byteToShortArray(data);
        // Half the sample count, capped at 512, so the largest index, 2 * (power - 1), stays
        // inside the array.
        int power = buffers.length / 2 > 512 ? 512 : buffers.length / 2;
        if (power <= 0) {
            return 0;
        }
        double sumSquares = 0.0;
        for (int i = 0; i < power; i++) {
            int index = i * 2;
            // The square of a short is at most 32768 squared, so the int product cannot overflow.
            sumSquares += buffers[index] * buffers[index];
        }

        float retp = (float) (Math.sqrt(sumSquares / power) / 5000);
        if (retp > 1) {
            return 1;
        }
        return retp;
    }

    public static short[] byteToShortArray(byte[] data) {
        // An odd trailing byte is dropped.
        short[] items = new short[data.length / 2];
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(items);
        return items;
    }

    /**
     * Only the first length bytes are converted.
     */
    public static short[] byteToShortArray(byte[] data, int length) {
        short[] items = new short[length / 2];
        ByteBuffer.wrap(data, 0, length).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(items);
        return items;
    }

    /**
     * The result falls short of length only when a read returns a negative error code.
     */
    public static final int readFully(AudioRecord stream, byte b[], int offset, int length) throws IOException {
        if (length < 0) {
            throw new IndexOutOfBoundsException();
        }

        int n = 0;
        while (n < length) {
            int count = stream.read(b, offset + n, length - n);
            if (count < 0) {
                break;
            }

            n += count;
            SystemClock.sleep(5L);
        }
        return n;
    }

    /**
     * IOExceptions are logged and end the loop, so a short return covers both end of stream and a
     * failed read.
     */
    public static final int readFully(InputStream stream, byte b[], int offset, int length) {
        int n = 0;
        while (n < length) {
            try {
                int count = stream.read(b, offset + n, length - n);
                if (count < 0) {
                    break;
                }
                SystemClock.sleep(5L);
                n += count;
            } catch (IOException e) {
                SpeechLogger.logE(" Io read is error==" + e.getMessage());
                break;
            }
        }

        return n;
    }

    /**
     * Same loop as the InputStream helper above, but an IOException propagates to the caller.
     */
    public static final int readVadFully(InputStream stream, byte b[], int offset, int length) throws IOException {
        if (length < 0) {
            throw new IndexOutOfBoundsException();
        }
        int n = 0;
        while (n < length) {
            int count = stream.read(b, offset + n, length - n);
            if (count < 0) {
                break;
            }

            n += count;
            SystemClock.sleep(5L);
        }

        return n;
    }
}
