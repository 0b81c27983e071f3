package com.didichuxing.swarm.launcher;

/**
 * Helpers for reading and writing NTP timestamps in a packet buffer.
 */
public class SntpClient {
    public SntpClient() {
    }

    public   long roundTripDelay;

    public     long clockOffset;

    /** Reads an unsigned 32-bit big-endian value starting at {@code start}. */
    public static long readTimestamp(int start, byte[] buffer) {
        long seconds = buffer[start] & 0xff;
        // For bytes 128..255 this reproduces the same value, e.g. 0xC8: (200 & 0x7f) + 128 = 200.
        if ((seconds & 0x80) == 0x80) {
            seconds = (seconds & 0x7f) + 128;
        }
        int dstart = start + 1;
        int next = buffer[dstart] & 0xff;
        if ((next & 0x80) == 0x80) {
            next = (next & 0x7f) + 128;
        }
        seconds = seconds << 8;
        seconds += next;

        dstart += 1;
        next = buffer[dstart] & 0xff;
        if ((next & 0x80) == 0x80) {
            next = (next & 0x7f) + 128;
        }
        seconds = seconds << 8;
        seconds += next;

        dstart += 1;
        next = buffer[dstart] & 0xff;
        if ((next & 0x80) == 0x80) {
            next = (next & 0x7f) + 128;
        }
        seconds = seconds << 8;
        seconds += next;

        long seconds2 = seconds;
        return seconds2;
    }

    /** Reads an NTP timestamp (seconds since 1900 plus fraction) and converts it to Java milliseconds. */
    public static long readTimestampMillis(int start, byte[] buffer) {
        long seconds = readTimestamp(start, buffer);
        start += 4;
        long fraction = readTimestamp(start, buffer);
        // 2208988800 is the seconds between 1900 and 1970; fraction 0x80000000 adds 500 ms.
        return (seconds - 2208988800L) * 1000 + fraction * 1000L / 0x100000000L;
    }

    /** Writes {@code time} as an NTP timestamp at offset 40; the last byte is random. */
    public static void writeTimestamp(long time, byte[] buffer) {
        long tmilliseconds = time % 1000;
        long tseconds = time / 1000;

        long seconds = tseconds + 2208988800L;
        buffer[40] = (byte) (seconds >> 24);
        buffer[41] = (byte) (seconds >> 16);
        buffer[42] = (byte) (seconds >> 8);
        buffer[43] = (byte) (seconds);

        // Maps milliseconds onto a 32-bit fraction, e.g. 500 gives 0x80000000, stored as bytes 80
        // 00 00.
        long fractional = tmilliseconds * 0x100000000L / 1000L;
        buffer[44] = (byte) (fractional >> 24);
        buffer[45] = (byte) (fractional >> 16);
        buffer[46] = (byte) (fractional >> 8);
        // The low fraction byte is random noise, worth less than 1/2^24 s.
        double raw = (Math.random() * 255.0);
        buffer[47] = (byte) raw;

    }

}
