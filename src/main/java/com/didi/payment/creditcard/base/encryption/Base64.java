/*
 * Encodes bytes to standard Base64 with '=' padding and no line breaks, and decodes Base64 text
 * back to bytes. A static block fills ENCODE_TABLE with the 64 symbols and DECODE_TABLE with each
 * symbol's 6-bit value. encode and encodeData both delegate to encodeToBytes. decode first drops
 * every byte that is neither a symbol nor '=', then turns each 4-character group into up to 3
 * bytes.
 */
package com.didi.payment.creditcard.base.encryption;

/**
 * Provides Base64 encoding and decoding.
 */
class Base64 {

    static final byte[] LINE_SEPARATOR = "\r\n".getBytes();

    private static byte[] DECODE_TABLE = new byte[255];
    private static byte[] ENCODE_TABLE = new byte[64];

    static {
        // Every byte not set below stays -1, which marks it as not a Base64 symbol.
        for (int i = 0; i < 255; i++) {
            DECODE_TABLE[i] = -1;
        }

        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }

        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }

        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (int i = 0; i <= 25; i++)
            ENCODE_TABLE[i] = (byte) ('A' + i);

        for (int i = 26, j = 0; i <= 51; i++, j++)
            ENCODE_TABLE[i] = (byte) ('a' + j);

        for (int i = 52, j = 0; i <= 61; i++, j++)
            ENCODE_TABLE[i] = (byte) ('0' + j);

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isValidBase64Char(byte c) {
        // Java bytes are signed, so the c >= 0 guard rejects values 0x80–0xFF before they could
        // index the table with a negative number.
        return c == '=' || (c >= 0 && DECODE_TABLE[c] != -1);
    }

    //编码
    public static byte[] encode(byte[] data) {

        return encodeToBytes(data);
    }

    private static byte[] encodeToBytes(byte[] in) {
        final int iLen = in.length;
        // Rounds up to whole 4-character groups; for 5 input bytes, 40 bits gives 40/24 = 1 with
        // remainder 16, so (1 + 1) * 4 = 8 output bytes.
        final int oDataLen = ((iLen * 8) % 24 == 0) ? ((iLen * 8) / 24) * 4 : ((iLen * 8) / 24 + 1) * 4;
        byte[] out = new byte[oDataLen];

        int ip = 0;
        int op = 0;

        // generate GF(2^6) field elements from 3 input octets.
        byte a, b, c, i1, i2, i3, i4;
        // Handles only complete 3-byte groups; the loop stops at floor(iLen / 3) * 3, and the
        // leftover 1 or 2 bytes go to the switch below.
        for (; ip < (iLen * 8) / 24 * 3; ip += 3) {
            a = in[ip];
            b = in[ip + 1];
            c = in[ip + 2];

            i1 = (byte) (b & 0x0F);       //第二个字节低4位
            i2 = (byte) (a & 0x03);       //第一个字节低2位
            // A negative byte sign-extends when shifted, and XOR with 0xC0 clears the two copied
            // sign bits; for 0xFF, -1 >> 2 ^ 0xC0 keeps only 0x3F = 63.
            i3 = (byte) ((a & 0x80) == 0 ? a >> 2 : a >> 2 ^ 0xC0);    //第一个字节高6位，负数时去掉符号扩展
            i4 = (byte) ((b & 0x80) == 0 ? b >> 4 : b >> 4 ^ 0xF0);    //第二个字节高4位
            byte i5 = (byte) ((c & 0x80) == 0 ? c >> 6 : c >> 6 ^ 0xFC);    //第三个字节高2位

            //stateless translation into the output block.
            out[op++] = ENCODE_TABLE[i3];
            // Shift binds tighter than OR, so this joins the low 2 bits of a with the high 4 bits
            // of b into one 6-bit index.
            out[op++] = ENCODE_TABLE[i4 | i2 << 4];
            out[op++] = ENCODE_TABLE[i1 << 2 | i5];
            out[op++] = ENCODE_TABLE[c & 0x3F];
        }

        final int endLen = ip / 3 * 3;
        // The remainder in bits picks the tail: 0 needs nothing, 16 means two bytes left (three
        // symbols plus '='), and 8 means one byte left (two symbols plus '==').
        switch (iLen * 8 % 24) {      //余0，余8bit，余16bit
            case 16: // 剩余2个字节，最后补一个=
                a = in[endLen];
                b = in[endLen + 1];
                i1 = (byte) (b & 0x0F);
                i2 = (byte) (a & 3);
                i3 = (byte) ((a & 0x80) == 0 ? a >> 2 : a >> 2 ^ 0xC0);
                i4 = (byte) ((b & 0x80) == 0 ? b >> 4 : b >> 4 ^ 0xF0);

                out[op++] = ENCODE_TABLE[i3];
                out[op++] = ENCODE_TABLE[i4 | i2 << 4];
                out[op++] = ENCODE_TABLE[i1 << 2];
                out[op++] = '=';

                break;
            case 8:  // 剩余1个字节，最后补==
                a = in[endLen];
                i2 = (byte) (a & 3);
                i3 = (byte) ((a & 0x80) == 0 ? a >> 2 : a >> 2 ^ 0xC0);
                out[op++] = ENCODE_TABLE[i3];
                out[op++] = ENCODE_TABLE[i2 << 4];
                out[op++] = '=';
                out[op++] = '=';
                break;
        }
        return out;
    }


    //解码
    public static byte[] decode(byte[] data) {
        byte[] base64Data = stripInvalidChars(data);

        if (base64Data.length == 0) {
            return new byte[0];
        }

        // Counts whole 4-character groups; any 1 to 3 leftover characters after stripping are
        // ignored.
        final int oDataLen = base64Data.length / 4;

        int end = oDataLen * 4;
        // Backs end over the trailing '=' characters so that end minus the group count gives the
        // decoded length.
        while(end > 0 && base64Data[end-1] ==  '='){

            // Input made only of '=' decodes to an empty array.
            if(--end == 0){ return new byte[0]; }
        }

        // Each group yields one byte fewer than its character count; for "TWE=", end = 3 and
        // oDataLen = 1, so 2 bytes.
        byte[] out = new byte[end - oDataLen];

        int opIdx = 0;
        for(int idx=0;idx<oDataLen;idx++){
            byte i1 = base64Data[4*idx+2];
            byte i2 = base64Data[4*idx+3];
            byte i3 = DECODE_TABLE[base64Data[4*idx]];
            byte i4 = DECODE_TABLE[base64Data[4*idx+1]];
            // Padding in the third position leaves one byte for the group, and padding only in the
            // fourth leaves two.
            if (i1 != '=' && i2 != '='){
                byte i5 = DECODE_TABLE[i1];
                byte i6 = DECODE_TABLE[i2];
                // Joins the 6 bits of the first symbol with the top 2 bits of the second to
                // rebuild the first byte.
                out[opIdx] = (byte) (i3 << 2 | i4 >> 4);
                out[opIdx + 1] = (byte) ((i4 & 0xF) << 4 | i5 >> 2 & 0xf);
                out[opIdx + 2] = (byte) (i5 << 6 | i6);
            } else if (i1 == '='){
                out[opIdx] = (byte) (i3 << 2 | i4 >> 4);
            } else if (i2 == '='){
                byte i5 = DECODE_TABLE[i1];
                out[opIdx] = (byte) (i3 << 2 | i4 >> 4);
                out[opIdx + 1] = (byte) ((i4 & 0xF) << 4 | i5 >> 2 & 0xf);
            }
            // 每组4个字符对应3个字节的输出位置
            opIdx += 3;
        }

        return out;
    }

    //去除非base64字符
    private static byte[] stripInvalidChars(final byte[] base64Data) {
        byte[] validBytes = new byte[base64Data.length];
        int index = 0;

        for (int i = 0; i < base64Data.length; i++) {
            if (isValidBase64Char(base64Data[i])) {
                validBytes[index++] = base64Data[i];
            }
        }

        byte[] stripped = new byte[index];
        System.arraycopy(validBytes, 0, stripped, 0, index);
        return stripped;
    }


    public static byte[] encodeData(byte[] in) {

        return encodeToBytes(in);

    }

}
