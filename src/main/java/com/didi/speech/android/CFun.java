package com.didi.speech.android;

import java.io.IOException;
import java.io.InputStream;

/** Stands in for the missing audio helpers of the speech recognizer. */
public final class CFun {
    private CFun() {
    }

    /**
     * Reads until len bytes are in buf or the stream ends; returns the bytes read (-1 when the
     * stream had already ended).
     */
    public static int readFully(InputStream in, byte[] buf, int off, int len) throws IOException {
        int total = 0;
        while (total < len) {
            int n = in.read(buf, off + total, len - total);
            if (n < 0) {
                return total == 0 ? -1 : total;
            }
            total += n;
        }
        return total;
    }

    /** 16-bit little-endian PCM bytes to samples (a trailing odd byte is dropped). */
    public static short[] byteToShortArray(byte[] data) {
        short[] out = new short[data.length / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (short) ((data[2 * i] & 0xFF) | (data[2 * i + 1] << 8));
        }
        return out;
    }
}
