package com.zenvinia.driver.channel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

/**
 * Stands in for the missing com.zenvinia.driver.channel.ZipUtil: finds the APK signing block
 * (the block before the ZIP central directory, ending in the "APK Sig Block 42" magic) and reads
 * its ID-value pairs.
 */
final class ZipUtil {
    private static final int EOCD_SIG = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    private ZipUtil() {
    }

    /** The signing block (little-endian, heap-backed) and its offset in the file. */
    static Pair<ByteBuffer, Long> findApkSigningBlock(FileChannel fc)
            throws IOException, SignatureNotFoundException {
        long fileSize = fc.size();
        if (fileSize < EOCD_MIN_SIZE) {
            throw new SignatureNotFoundException("file too small for a ZIP");
        }
        int tailSize = (int) Math.min(fileSize, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer tail = read(fc, fileSize - tailSize, tailSize);
        int eocd = -1;
        for (int commentLen = 0; commentLen <= tailSize - EOCD_MIN_SIZE; commentLen++) {
            int pos = tailSize - EOCD_MIN_SIZE - commentLen;
            if (tail.getInt(pos) == EOCD_SIG && (tail.getShort(pos + 20) & 0xffff) == commentLen) {
                eocd = pos;
                break;
            }
        }
        if (eocd < 0) {
            throw new SignatureNotFoundException("no ZIP end of central directory");
        }
        long cdOffset = tail.getInt(eocd + 16) & 0xffffffffL;
        if (cdOffset < 32 || cdOffset > fileSize) {
            throw new SignatureNotFoundException("bad central directory offset");
        }
        ByteBuffer footer = read(fc, cdOffset - 24, 24);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new SignatureNotFoundException("no APK signing block");
        }
        long sizeInFooter = footer.getLong(0);
        long totalSize = sizeInFooter + 8;
        if (sizeInFooter < 24 || totalSize > Integer.MAX_VALUE || totalSize > cdOffset) {
            throw new SignatureNotFoundException("bad APK signing block size");
        }
        long blockOffset = cdOffset - totalSize;
        ByteBuffer block = read(fc, blockOffset, (int) totalSize);
        if (block.getLong(0) != sizeInFooter) {
            throw new SignatureNotFoundException("APK signing block sizes differ");
        }
        return new Pair<>(block, blockOffset);
    }

    /** ID to value (a slice of the block) for each pair between the header and the footer. */
    static Map<Integer, ByteBuffer> findIdValues(ByteBuffer block) throws SignatureNotFoundException {
        Map<Integer, ByteBuffer> result = new LinkedHashMap<>();
        ByteBuffer pairs = block.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        pairs.position(8);
        int end = block.capacity() - 24;
        while (pairs.position() < end) {
            if (end - pairs.position() < 8) {
                throw new SignatureNotFoundException("truncated ID-value pair");
            }
            long len = pairs.getLong();
            if (len < 4 || len > end - pairs.position()) {
                throw new SignatureNotFoundException("bad ID-value pair length");
            }
            int next = pairs.position() + (int) len;
            int id = pairs.getInt();
            ByteBuffer value = pairs.slice();
            value.limit((int) len - 4);
            result.put(id, value.order(ByteOrder.LITTLE_ENDIAN));
            pairs.position(next);
        }
        return result;
    }

    private static ByteBuffer read(FileChannel fc, long offset, int size) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        while (buf.hasRemaining()) {
            if (fc.read(buf, offset + buf.position()) < 0) {
                throw new IOException("unexpected end of file");
            }
        }
        buf.flip();
        return buf;
    }
}
