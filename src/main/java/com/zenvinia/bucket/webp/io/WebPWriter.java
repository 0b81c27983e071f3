/*
 * Writes little-endian 24- and 32-bit integers and four-character tags into a ByteBufferWriter,
 * using the same byte order that WebPReader reads.
 */
package com.zenvinia.bucket.webp.io;

import android.text.TextUtils;

import com.zenvinia.bucket.animation.io.ByteBufferWriter;

public class WebPWriter extends ByteBufferWriter {

    public final void writeUnsignedInt24(int v) {
        putByte((byte)(v & 0xFF));
        putByte((byte)((v >> 8) & 0xFF));
        // Only the low 24 bits are written; any higher bits are dropped.
        putByte((byte)((v >> 16) & 0xFF));
    }

    public final void writeInt32(int v) {
        putByte((byte)(v & 0xFF));
        putByte((byte)((v >> 8) & 0xFF));
        putByte((byte)((v >> 16) & 0xFF));
        putByte((byte)((v >> 24) & 0xFF));
    }

    public final void writeUnsignedInt24MinusOne(int v) {
        // This is the inverse of readUnsignedInt24PlusOne: passing 1 stores 0.
        writeUnsignedInt24(v - 1);
    }

    public final void writeFourCc(String fourCc) {
        // An invalid tag skips four bytes instead of writing them, so the fields that follow keep
        // their offsets.
        if (TextUtils.isEmpty(fourCc) || fourCc.length() != 4) {
            skip(4);
            return;
        }

        putByte((byte)(fourCc.charAt(0) & 0xFF));
        putByte((byte)(fourCc.charAt(1) & 0xFF));
        putByte((byte)(fourCc.charAt(2) & 0xFF));
        putByte((byte)(fourCc.charAt(3) & 0xFF));
    }
}
