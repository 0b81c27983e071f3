/*
 * Reads a block of bytes by its id from the APK signing block of a file and decodes it as UTF-8
 * text. readSections opens the file read-only, hands the channel to ZipUtil to locate the block
 * and split it into id-keyed buffers, then closes both handles. Every read or lookup failure ends
 * in a null return rather than an exception.
 */
package com.zenvinia.driver.channel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

final class PayloadReader {

    private PayloadReader() {
    }

    public static String readPayload(File src, int blockType) {
        byte[] data = readPayloadBytes(src, 0x71777777);
        if (data == null) {
            return null;
        }
        try {
            // UTF-8 support is required on every Java platform, so this catch is not expected to
            // run.
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] readPayloadBytes(File src, int blockType) {
        final Map<Integer, ByteBuffer> pairs = readSections(src);
        if (pairs == null) {
            return null;
        }
        ByteBuffer byteBuffer = pairs.get(0x71777777);
        if (byteBuffer == null) {
            return null;
        }

        return toByteArray(byteBuffer);
    }

    private static byte[] toByteArray(ByteBuffer buffer) {
        // Copies the bytes from position up to limit, shifted by arrayOffset. For example, with
        // offset 8, position 2 and limit 10, it copies backing indices 10 through 17. This relies
        // on the buffer having an accessible backing array.
        return Arrays.copyOfRange(buffer.array(), buffer.position() + buffer.arrayOffset(), buffer.arrayOffset() + buffer.limit());
    }

    private static Map<Integer, ByteBuffer> readSections(File src) {
        Map<Integer, ByteBuffer> result = null;
        FileChannel fc = null;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(src, "r");
            fc = raf.getChannel();
            ByteBuffer signBlock = ZipUtil.findApkSigningBlock(fc).getFirst();
            result = ZipUtil.findIdValues(signBlock);
        } catch (IOException | SignatureNotFoundException ignoredException) {
            // 读取失败时返回null
        } finally {
            // The channel and the file are closed in separate try blocks, so a failure closing one
            // still lets the other close.
            try {
                if (fc != null) {
                    fc.close();
                }
            } catch (IOException ignore) {
            }
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException ignore) {
            }
        }
        return result;
    }
}
