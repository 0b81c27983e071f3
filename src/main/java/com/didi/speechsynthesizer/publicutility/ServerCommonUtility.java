package com.didi.speechsynthesizer.publicutility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/** Helpers of the server synthesizer: network state, byte searching and audio headers. */
public class ServerCommonUtility {

    /** Sample rate, channels and sample size of the PCM the server sends (as the players play it). */
    private static final int PCM_SAMPLE_RATE = 16000;
    private static final int PCM_CHANNELS = 1;
    private static final int PCM_BITS_PER_SAMPLE = 16;

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** First index at or after from where pattern occurs in data; -1 when it does not. */
    public static int indexOf(byte[] data, byte[] pattern, int from) {
        if (data == null || pattern == null || pattern.length == 0) {
            return -1;
        }
        int start = Math.max(from, 0);
        outer:
        for (int i = start; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The bytes of data from index from (inclusive) to index to (exclusive). */
    public static byte[] copyBytesOfRange(byte[] data, int from, int to) {
        return Arrays.copyOfRange(data, from, to);
    }

    /**
     * The PCM data (16 kHz, mono, 16 bit) with a RIFF/WAVE header in front, so it can be played
     * as a wav file.
     */
    public static byte[] addCAFHeaderForPCMData(byte[] pcmData) {
        int dataLength = pcmData.length;
        int byteRate = PCM_SAMPLE_RATE * PCM_CHANNELS * PCM_BITS_PER_SAMPLE / 8;
        ByteBuffer buffer = ByteBuffer.allocate(44 + dataLength).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(new byte[]{'R', 'I', 'F', 'F'});
        buffer.putInt(36 + dataLength);
        buffer.put(new byte[]{'W', 'A', 'V', 'E'});
        buffer.put(new byte[]{'f', 'm', 't', ' '});
        buffer.putInt(16);
        buffer.putShort((short) 1);
        buffer.putShort((short) PCM_CHANNELS);
        buffer.putInt(PCM_SAMPLE_RATE);
        buffer.putInt(byteRate);
        buffer.putShort((short) (PCM_CHANNELS * PCM_BITS_PER_SAMPLE / 8));
        buffer.putShort((short) PCM_BITS_PER_SAMPLE);
        buffer.put(new byte[]{'d', 'a', 't', 'a'});
        buffer.putInt(dataLength);
        buffer.put(pcmData);
        return buffer.array();
    }
}
