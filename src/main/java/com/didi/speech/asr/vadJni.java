package com.didi.speech.asr;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The voice activity detector VadEngine drives: a plain energy detector. Fed 16-bit samples, it
 * reports 0 before speech, 1 once speech started and 2 once it ended (a long silence or the end of
 * input), and gives back the audio from the start of speech.
 */
public class vadJni {
    /** Root mean square of a voiced block of samples. */
    private static final double VOICE_LEVEL = 500;
    /** Voiced blocks in a row that start speech. */
    private static final int START_BLOCKS = 3;
    /** Silent blocks in a row that end speech. */
    private static final int END_BLOCKS = 25;

    private final Map<Integer, Integer> params = new HashMap<>();
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final ByteArrayOutputStream preRoll = new ByteArrayOutputStream();
    private int state;
    private int voicedBlocks;
    private int silentBlocks;

    public int anInit() {
        reset();
        return 0;
    }

    public int anSetParam(int key, int value) {
        params.put(key, value);
        return 0;
    }

    public int anSendData(short[] data, int length) {
        if (state == 2) {
            return 0;
        }
        if (data == null || length <= 0) {
            if (state == 1) {
                state = 2;
            }
            return 0;
        }
        int count = Math.min(length, data.length);
        long sum = 0;
        for (int i = 0; i < count; i++) {
            sum += (long) data[i] * data[i];
        }
        boolean voiced = Math.sqrt(sum / (double) count) >= VOICE_LEVEL;
        if (state == 0) {
            if (voiced) {
                voicedBlocks++;
                write(preRoll, data, count);
                if (voicedBlocks >= START_BLOCKS) {
                    state = 1;
                    byte[] start = preRoll.toByteArray();
                    pending.write(start, 0, start.length);
                    preRoll.reset();
                }
            } else {
                voicedBlocks = 0;
                preRoll.reset();
            }
        } else {
            write(pending, data, count);
            silentBlocks = voiced ? 0 : silentBlocks + 1;
            if (silentBlocks >= END_BLOCKS) {
                state = 2;
            }
        }
        return 0;
    }

    public int anDetect() {
        return state;
    }

    /** Moves up to size bytes of detected speech into buffer; 0 when none is waiting. */
    public int anGetFeedbackData(byte[] buffer, int size) {
        byte[] data = pending.toByteArray();
        int count = Math.min(Math.min(size, buffer.length), data.length);
        if (count <= 0) {
            return 0;
        }
        System.arraycopy(data, 0, buffer, 0, count);
        pending.reset();
        pending.write(data, count, data.length - count);
        return count;
    }

    public int anExit() {
        reset();
        return 0;
    }

    private void reset() {
        state = 0;
        voicedBlocks = 0;
        silentBlocks = 0;
        pending.reset();
        preRoll.reset();
    }

    /** Little-endian 16-bit samples, as the recorder gives them. */
    private static void write(ByteArrayOutputStream out, short[] data, int count) {
        for (int i = 0; i < count; i++) {
            out.write(data[i] & 0xff);
            out.write((data[i] >> 8) & 0xff);
        }
    }
}
