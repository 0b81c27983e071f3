/*
 * Builds 32-character lowercase hex IDs from 16 bytes: 4 random bytes, then the epoch seconds, the
 * process id and a shared counter, each written big-endian.
 */
package fensalia.internal.trace;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

public final class IdGenrator {
    /**
     * Seeded with a random int. getAndIncrement is atomic, so concurrent calls get distinct
     * sequence values until the int wraps after 2^32 calls.
     */
    public static final AtomicInteger counter = new AtomicInteger(new SecureRandom().nextInt());

    @Deprecated
    public static final String generateId() {
        byte[] bytes = new byte[16];
        byte[] randoms = new byte[4];
        new SecureRandom().nextBytes(randoms);
        System.arraycopy(randoms, 0, bytes, 0, 4);
        int time = (int) (System.currentTimeMillis() / 1000);
        bytes[4] = (byte) ((time >> 24) & 255);
        bytes[5] = (byte) ((time >> 16) & 255);
        bytes[6] = (byte) ((time >> 8) & 255);
        bytes[7] = (byte) (time & 255);
        int pid = android.os.Process.myPid();
        bytes[8] = (byte) ((pid >> 24) & 255);
        bytes[9] = (byte) ((pid >> 16) & 255);
        bytes[10] = (byte) ((pid >> 8) & 255);
        bytes[11] = (byte) (pid & 255);
        int seq = counter.getAndIncrement();
        bytes[12] = (byte) ((seq >> 24) & 255);
        bytes[13] = (byte) ((seq >> 16) & 255);
        bytes[14] = (byte) ((seq >> 8) & 255);
        bytes[15] = (byte) (seq & 255);
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 turns a negative byte such as -1 into 255, printed as "ff", so
            // every byte yields exactly two digits.
            id.append(String.format("%02x", new Object[]{Integer.valueOf(bytes[i] & 255)}));
        }
        return id.toString();
    }
}
