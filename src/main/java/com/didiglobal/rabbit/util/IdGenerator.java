/*
 * Builds a 16-byte id from an address, the current second, the process id and a shared counter,
 * then renders it as 32 lowercase hex characters. Calls made within the same second in one process
 * differ through the counter.
 */
package com.didiglobal.rabbit.util;

import android.os.Process;

import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.Formatter;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 生成rabbitId：地址字节 + 秒级时间戳 + 进程号 + 自增序号，输出十六进制字符串
 */
public final class IdGenerator {

    /**
     * Starts at a random value rather than zero; getAndIncrement wraps to Integer.MIN_VALUE after
     * Integer.MAX_VALUE.
     */
    public static final AtomicInteger sequence = new AtomicInteger((new SecureRandom()).nextInt());

    public static String generate(InetAddress ia) {
        byte[] id = new byte[16];

        byte[] ipBytes;
        if (ia != null) {
            ipBytes = ia.getAddress();
        } else {
            // With no address, four random bytes fill slots 0 to 3 instead.
            ipBytes = new byte[4];
            new SecureRandom().nextBytes(ipBytes);
        }

        int offset = 0;
        System.arraycopy(ipBytes, 0, id, offset, ipBytes.length);
        // 时间戳固定从第4字节开始写入
        offset = 4;

        int timestamp = (int) (System.currentTimeMillis() / 1000);
        // Each int is written big-endian: timestamp 0x12345678 becomes bytes 12 34 56 78.
        id[offset++] = (byte) ((timestamp >> 24) & 0xFF);
        id[offset++] = (byte) ((timestamp >> 16) & 0xFF);
        id[offset++] = (byte) ((timestamp >> 8) & 0xFF);
        id[offset++] = (byte) (timestamp & 0xFF);

        int pid = Process.myPid();
        id[offset++] = (byte) ((pid >> 24) & 0xFF);
        id[offset++] = (byte) ((pid >> 16) & 0xFF);
        id[offset++] = (byte) ((pid >> 8) & 0xFF);
        id[offset++] = (byte) (pid & 0xFF);

        int newInc = sequence.getAndIncrement();
        id[offset++] = (byte) ((newInc >> 24) & 0xFF);
        id[offset++] = (byte) ((newInc >> 16) & 0xFF);
        id[offset++] = (byte) ((newInc >> 8) & 0xFF);
        id[offset] = (byte) (newInc & 0xFF);

        StringBuilder buf = new StringBuilder();
        for (byte b : id) {
            Formatter formatter = new Formatter(buf);
            // Masking with 0xff keeps negative bytes as two digits, so (byte) -1 prints ff rather
            // than a sign-extended value.
            formatter.format("%02x", b & 0xff);
        }
        return buf.toString();
    }
}
