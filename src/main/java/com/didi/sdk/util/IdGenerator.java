/*
 * Builds 16-byte identifiers from 4 random bytes, the current Unix time in seconds, the process id
 * and a shared counter, each written big-endian. The result is returned as 32 lowercase hex
 * characters.
 */
package com.didi.sdk.util;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {
    /**
     * The counter starts at a random value, so counter sequences from different processes or
     * launches are unlikely to line up; getAndIncrement wraps from Integer.MAX_VALUE to MIN_VALUE.
     */
    public static final AtomicInteger counter = new AtomicInteger(new SecureRandom().nextInt());

    public static final String generate() {
        final byte[] binaryValue = new byte[16];

        //random string
        byte[] randomStringBytes = new byte[4];
        new SecureRandom().nextBytes(randomStringBytes);
        System.arraycopy(randomStringBytes, 0, binaryValue, 0, 4);

        //time stamp (sec) 4 bytes
        int timeInSec = (int) (System.currentTimeMillis() / 1000);
        binaryValue[4] = (byte) ((timeInSec >> 24) & 0xFF);
        binaryValue[5] = (byte) ((timeInSec >> 16) & 0xFF);
        binaryValue[6] = (byte) ((timeInSec >> 8) & 0xFF);
        binaryValue[7] = (byte) (timeInSec & 0xFF);

        //pid 4 bytes
        int pid = android.os.Process.myPid();
        binaryValue[8] = (byte) ((pid >> 24) & 0xFF);
        binaryValue[9] = (byte) ((pid >> 16) & 0xFF);
        binaryValue[10] = (byte) ((pid >> 8) & 0xFF);
        binaryValue[11] = (byte) (pid & 0xFF);

        //monotonically increasing 4bytes
        int id = counter.getAndIncrement();
        binaryValue[12] = (byte) ((id >> 24) & 0xFF);
        binaryValue[13] = (byte) ((id >> 16) & 0xFF);
        binaryValue[14] = (byte) ((id >> 8) & 0xFF);
        binaryValue[15] = (byte) (id & 0xFF);

        StringBuilder buff = new StringBuilder();
        for (int i = 0; i < binaryValue.length; ++i) {
            // Masking with 0xFF turns a negative byte into the range 0 to 255, so byte -1 prints
            // as "ff" rather than as a sign-extended value.
            buff.append(String.format("%02x", binaryValue[i] & 0xFF));
        }

        return buff.toString();
    }

}
