/*
 * Builds a 16-byte id rendered as 32 lowercase hex characters. It holds 4 address bytes, 4 bytes
 * of Unix time in seconds, 4 bytes of process id and 4 bytes of a counter that moves on each call,
 * all big-endian.
 */
package com.didi.sdk.keyreport.tools;

import androidx.constraintlayout.motion.widget.a_2;

import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

public class KeyReportIdGenerator {
    /**
     * Seeded with a random int. getAndIncrement is atomic, so concurrent callers get distinct
     * values, and the counter wraps past Integer.MAX_VALUE.
     */
    public static final AtomicInteger idSequence = new AtomicInteger(new SecureRandom().nextInt());

    public KeyReportIdGenerator() {
    }

    public static String generate(InetAddress address) {
        byte[] id = new byte[16];
        byte[] addressBytes;
        if (address != null) {
            addressBytes = address.getAddress();
        } else {
            addressBytes = new byte[4];
            (new SecureRandom()).nextBytes(addressBytes);
        }

        // A 16-byte IPv6 address fills the whole array, but bytes 4 to 15 are overwritten below,
        // so only its first four bytes remain.
        System.arraycopy(addressBytes, 0, id, 0, addressBytes.length);
        int value = (int)(System.currentTimeMillis() / 1000L);
        // Big-endian split: a time value of 0x5F000000 gives the bytes 5F 00 00 00.
        id[4] = (byte)(value >> 24 & 255);
        id[5] = (byte)(value >> 16 & 255);
        id[6] = (byte)(value >> 8 & 255);
        id[7] = (byte)(value & 255);
        value = android.os.Process.myPid();
        id[8] = (byte)(value >> 24 & 255);
        id[9] = (byte)(value >> 16 & 255);
        id[10] = (byte)(value >> 8 & 255);
        id[11] = (byte)(value & 255);
        value = idSequence.getAndIncrement();
        id[12] = (byte)(value >> 24 & 255);
        id[13] = (byte)(value >> 16 & 255);
        id[14] = (byte)(value >> 8 & 255);
        id[15] = (byte)(value & 255);
        StringBuilder builder = new StringBuilder();

        // appends each byte as two hex digits and advances the index
        for (int index = 0; index < 16; index = a_2.g("%02x", new Object[]{id[index] & 255}, builder, index, 1)) {
        }

        return builder.toString();
    }
}
