/*
 * Builds 32-character hex ids from 16 bytes: four random bytes, the Unix time in seconds, the
 * process id and a shared counter. Each of the last three is written big-endian. The counter is an
 * AtomicInteger starting at a random value, so calls from any thread get distinct counter values
 * until it wraps.
 */
package com.sdk.poibase;

import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 唯一ID生成器
 */
public class IdGenerator {

    private IdGenerator() {

    }

    /**
     * 基于 4 个字节的随机数、4 个字节的 Unix 时间戳、4 个字节的进程号以及 4 个字节的计数器
     * 生成一个唯一 ID
     *
     * @param address  未使用
     * @return  唯一 ID (32位十六进制字符串)
     */
    public static String generate(final InetAddress address) {
        byte[] b = new byte[16];

        // 1、生成4个字节的随机数
        byte[] rand = new byte[4];
        new SecureRandom().nextBytes(rand);
        System.arraycopy(rand, 0, b, 0, 4);

        // 2、生成4个字节的Unix时间戳
        int time = (int) (System.currentTimeMillis() / 1000 & 0xFFFFFFFFL);
        // Big-endian: a time of 0x12345678 gives the bytes 12 34 56 78, and seconds beyond the int
        // range keep only their low 32 bits.
        b[4] = (byte) (time >> 24 & 0xFFL);
        b[5] = (byte) (time >> 16 & 0xFFL);
        b[6] = (byte) (time >> 8 & 0xFFL);
        b[7] = (byte) (time & 0xFFL);

        // 3、生成4个字节的进程号
        int pid = android.os.Process.myPid();
        b[8] = (byte) (pid >> 24 & 0xFFL);
        b[9] = (byte) (pid >> 16 & 0xFFL);
        b[10] = (byte) (pid >> 8 & 0xFFL);
        b[11] = (byte) (pid & 0xFFL);

        // 4、生成4个字节的计数器。确保位于相同时间戳和主机的ID具有唯一性
        int seq = sequence.getAndIncrement();
        b[12] = (byte) (seq >> 24 & 0xFFL);
        b[13] = (byte) (seq >> 16 & 0xFFL);
        b[14] = (byte) (seq >> 8 & 0xFFL);
        b[15] = (byte) (seq & 0xFFL);

        return toHex(b);
    }

    private static String toHex(final byte[] b) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            // %02x keeps the leading zero, so every byte adds exactly two characters.
            builder.append(String.format("%02x", b[i] & 0xFF));
        }
        return builder.toString();
    }

    /**
     * 计数器，从一个随机值开始递增。能够降低碰撞的概率
     */
    private static final AtomicInteger sequence = new AtomicInteger(
            (new SecureRandom()).nextInt());

    /** A new unique id (see {@link #generate(InetAddress)}). */
    public static String generateId() {
        return generate(null);
    }
}
