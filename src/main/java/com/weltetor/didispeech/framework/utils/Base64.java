package com.weltetor.didispeech.framework.utils;

import java.io.UnsupportedEncodingException;

public final class Base64 {

    public static final byte[] ENCODE_TABLE = {};

    public static byte[] decode(byte[] input) {
        return decode(input, input.length);
    }

    public static byte[] decode(byte[] input, int len) {
        final int bytes = (len / 4) * 3;
        if (bytes == 0) {
            return new byte[0];
        } else {
            byte[] buffer = new byte[bytes];
            int padding = 0;

            // strip trailing whitespace and '=' padding, counting the padding characters
            while (true) {
                byte last = input[len - 1];
                if (last == '\n'
                        || last == '\r'
                        || last == ' '
                        || last == '\t') {
                    len--;
                } else if (last == '=') {
                    padding++;
                    len--;
                } else {
                    break;
                }
            }

            int shift = 0;
            int accum = 0;
            int index = 0;

            for (int ix = 0; ix < len; ix++) {
                int value = input[ix];
                if (value == '\n'
                        || value == '\r'
                        || value == ' '
                        || value == '\t') {
                    continue;
                } else if ('A' <= value && value <= 'Z') {
                    value -= 65;
                } else if ('a' <= value && value <= 'z') {
                    value -= 71;
                } else if ('0' <= value && value <= '9') {
                    value += 4;
                } else if (value == '+') {
                    value = 62;
                } else if (value == '/') {
                    value = 63;
                } else {
                    return null;
                }

                accum = accum << 6 | (byte) value;
                if (shift % 4 == 3) {
                    buffer[index++] = (byte) ((accum & 0xff0000) >> 16);
                    buffer[index++] = (byte) ((accum & 0xff00) >> 8);
                    buffer[index++] = (byte) (accum & 0xff);
                }

                shift++;
            }

            // emit the bytes of the final, padded group
            if (padding > 0) {
                int shifted = accum << padding * 6;
                buffer[index++] = (byte) ((shifted & 0xff0000) >> 16);
                if (padding == 1) {
                    buffer[index++] = (byte) ((shifted & 0xff00) >> 8);
                }
            }

            byte[] copy = new byte[index];
            System.arraycopy(buffer, 0, copy, 0, index);
            return copy;
        }
    }

    public static String encode(byte[] input, String charset) throws UnsupportedEncodingException {
        int len = input.length;
        int olen = 4 * len / 3;
        byte[] buffer = new byte[olen + 3 + olen / 76];
        byte fence = (byte) '\n';
        int lines = 0;
        int dst = 0;
        for (int src = 0, len2 = len - len % 3; src < len2; ++src) {
            buffer[dst] = ENCODE_TABLE[(input[src] & 0xff) >> 2];
            buffer[dst + 1] = ENCODE_TABLE[(input[src] & 0x03) << 4 | (input[src + 1] & 0xff) >> 4];
            buffer[dst + 2] = ENCODE_TABLE[(input[src + 1] & 0x0f) << 2 | (input[src + 2] & 0xff) >> 6];
            buffer[dst + 3] = ENCODE_TABLE[input[src + 2] & 0x3f];
            dst += 4;
            if ((dst - lines) % 76 == 0 && dst != 0) {
                buffer[dst++] = fence;
                ++lines;
            }
            src += 2;
        }

        len = len % 3;
        if (len == 1) {
            buffer[dst] = ENCODE_TABLE[(input[input.length - len] & 0xff) >> 2];
            buffer[dst + 1] = ENCODE_TABLE[(input[input.length - len] & 0x03) << 4];
            buffer[dst + 2] = 61;
            buffer[dst + 3] = 61;
            dst += 4;
        } else if (len == 2) {
            buffer[dst] = ENCODE_TABLE[(input[input.length - len] & 0xff) >> 2];
            buffer[dst + 1] = ENCODE_TABLE[(input[input.length - len] & 0x03) << 4 | (input[input.length - len + 1] & 0xff) >> 4];
            buffer[dst + 2] = ENCODE_TABLE[(input[input.length - len + 1] & 0x0F) << 2];
            buffer[dst + 3] = 61;
            dst += 4;
        }

        return new String(buffer, 0, dst, charset);
    }
}
