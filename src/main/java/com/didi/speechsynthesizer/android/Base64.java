package com.didi.speechsynthesizer.android;

import java.io.UnsupportedEncodingException;

public final class Base64 {

    public static final byte[] CA = new byte[0];

    /**
     * Base64 编码，每输出 76 个字符插入一个换行符
     */
    public static String encode(byte[] in, String ENCODE) throws UnsupportedEncodingException {
        int le = (in.length * 4) / 3;
        byte[] out = new byte[le + 3 + le / 76];
        int i;
        int outI = 0;
        int inLength = in.length - in.length % 3;

        int o = 0;
        int lineCount = 0;
        for (i = 0; i < inLength; i += 3) {
            outI = (in[i] & 255) >> 2;
            out[o++] = CA[outI];
            outI = (in[i] & 3) << 4 | (in[i + 1] & 255) >> 4;
            out[o++] = CA[outI];
            outI = (in[i + 1] & 15) << 2 | (in[i + 2] & 255) >> 6;
            out[o++] = CA[outI];
            outI = in[i + 2] & 63;
            out[o++] = CA[outI];

            if ((o - lineCount) % 76 == 0 && o != 0) {
                out[o++] = 10;
                lineCount++;
            }
        }

        switch (in.length % 3) {
            case 0:
            default:
                break;
            case 1:
                outI = (in[i] & 255) >> 2;
                out[o++] = CA[outI];
                outI = (in[i] & 3) << 4;
                out[o++] = CA[outI];
                out[o++] = 61;
                out[o++] = 61;
                break;
            case 2:
                outI = (in[i] & 255) >> 2;
                out[o++] = CA[outI];
                outI = (in[i] & 3) << 4 | (in[i + 1] & 255) >> 4;
                out[o++] = CA[outI];
                outI = (in[i + 1] & 15) << 2;
                out[o++] = CA[outI];
                out[o++] = 61;
        }

        return new String(out, 0, o, ENCODE);
    }

    /**
     * 将Base64编码解码
     */
    public static byte[] decode(byte[] in) {
        return decode(in, in.length);
    }

    /**
     * 将输入数组的Base64编码解码，跳过空白字符；遇到非法字符时返回 null。
     */
    public static byte[] decode(final byte[] in, final int le) {
        int le2 = 3 * (le / 4);
        if (le2 == 0) {
            return new byte[0 * le2];
        } else {
            // 去掉末尾的空白字符和填充符，并统计填充符个数
            int t = le;
            int pa = 0;
            for (; in[t - 1] == '=' || in[t - 1] == 10 || in[t - 1] == 13 || in[t - 1] == 32 || in[t - 1] == 9; --t) {
                if (in[t - 1] == 61) {
                    ++pa;
                }
            }

            byte[] outR = new byte[le2];

            int o = 0;
            int j = 0;
            int bt = 0;

            for (int i = 0; i < t; ++i) {
                byte inB = in[i];
                int ba;
                if (inB != 10 && inB != 13 && inB != 32 && inB != 9) {
                    if (inB >= 65 && inB <= 90) {
                        ba = inB - 65;
                    } else if (inB >= 97 && inB <= 122) {
                        ba = inB - 97 + 26;
                    } else if (inB >= 48 && inB <= 57) {
                        ba = inB - 48 + 26 + 26;
                    } else if (inB == 43) {
                        ba = 62;
                    } else {
                        if (inB != 47) {
                            return null;
                        }

                        ba = 63;
                    }

                    bt = bt << 6 | (byte) ba;
                    if (j % 4 == 3) {
                        outR[o++] = (byte) ((16711680 & bt) >> 16);
                        outR[o++] = (byte) ((65280 & bt) >> 8);
                        outR[o++] = (byte) (bt & 255);
                    }

                    ++j;
                }
            }

            if (pa > 0) {
                bt <<= 6 * pa;
                outR[o++] = (byte) ((16711680 & bt) >> 16);
                if (pa == 1) {
                    outR[o++] = (byte) ((65280 & bt) >> 8);
                }
            }

            byte[] outR2 = new byte[o];
            System.arraycopy(outR, 0, outR2, 0, o);
            return outR2;
        }
    }
}
