/*
 * Wraps an audio stream, passes it through the shared VadEngine and hands callers the engine's
 * feedback bytes instead of the raw audio. Each time its output is empty, read calls fillBuffer.
 * fillBuffer reads 1024 bytes, feeds them to the engine, runs detection and drains all feedback
 * into outBuffer. Detection results 0, 1 and 2 become READY/BEGIN/END transitions, queued for
 * pollState. Result 2, or close, ends the stream: after that, read returns -1 once outBuffer is
 * empty, and before that it returns 0 when no bytes are ready.
 */
package com.didi.speech.vad;

import com.didi.speech.android.CFun;
import com.didi.speech.asr.AsrLogger;
import com.didi.speech.asr.AsrMessages;
import com.didi.speech.vad.config.VadEngine;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedList;

import org.json.JSONObject;

public final class VadFilterInputStream extends FilterInputStream {
    public enum VadState {
        DEFAULT,
        READY,
        BEGIN,
        END
    }

    private final int mode;
    private final byte[] chunk;
    private final ByteBuffer outBuffer;
    private volatile boolean closed;
    private int lastState;
    private final LinkedList<VadState> states;
    final byte[] readBuf;
    /**
     * Used only as a flag: it is Long.MAX_VALUE while running and 0 once finished.
     */
    private volatile long deadline = Long.MAX_VALUE;

    public VadFilterInputStream(JSONObject jsonObject, InputStream inputStream) throws IOException {
        super(inputStream);

        // Allocates all memory which will be used in this class.
        this.mode = 0;
        this.chunk = new byte[163840];
        // The buffer holds 10 × 163840 = 1638400 bytes. Flipping it right away leaves it with
        // nothing remaining, so the first read triggers fillBuffer.
        this.outBuffer = ByteBuffer.allocate(chunk.length * 10);
        this.outBuffer.flip();
        // Marks that detect has not yet returned a result.
        this.lastState = Integer.MIN_VALUE;
        this.states = new LinkedList<VadState>();
        this.readBuf = new byte[1024];

        closed = false;

        // The engine is a process-wide singleton, so it is released before new params and init.
        // This resets any state left by an earlier stream.
        VadEngine.getInstance().release();
        VadEngine.getInstance().applyParams(jsonObject);
        VadEngine.getInstance().init();
        AsrLogger.d("VadFilterInputStream", "vad initialed");
    }

    private void finish() {
        deadline = 0;
    }

    /**
     * Returns DEFAULT when no transition is queued, so callers can poll without a null check.
     */
    public final VadState pollState() {
        VadState state = states.poll();
        return state == null ? VadState.DEFAULT : state;
    }

    @Override
    public final void close() throws IOException {
        super.close();
        synchronized (this) {
            // The flag is tested and set under the lock, so the engine is released and deadline
            // cleared only once, even if close is called again.
            if (!closed) {
                in.close();
                closed = true;
                finish();
                VadEngine.getInstance().release();

            }
        }
        AsrLogger.d("VadFilterInputStream", "vad closed");
    }

    @Override
    public final int read() throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int read(byte[] buffer, int offset, int byteCount) throws IOException {

        if (!outBuffer.hasRemaining()) {
            fillBuffer();
        }

        if (outBuffer.hasRemaining()) {
            int i = Math.min(byteCount, outBuffer.remaining());
            outBuffer.get(buffer, offset, i);

            return i;
        } else if (deadline > 0) {
            return 0;
        } else {
            return -1;
        }
    }

    private void fillBuffer() throws IOException {
        // The engine is always fed the full 1024 bytes. Zeroing first makes the tail of a short
        // read zero padding rather than bytes left over from the previous block.
        Arrays.fill(readBuf, (byte) 0);
        VadState state = null;

        // Feed the next block of input to the engine; null is fed when nothing was read or reading failed.
        try {
            int f = CFun.readFully(in, readBuf, 0, readBuf.length);

            if (f <= 0) {
                if (VadEngine.getInstance().feed(null) < 0) {
                    throw new IOException(AsrMessages.getMessage(AsrMessages.MessageKey.FEED_FAILED));
                }
            } else if (VadEngine.getInstance().feed(readBuf) < 0) {
                throw new IOException(AsrMessages.getMessage(AsrMessages.MessageKey.FEED_FAILED));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed read is not passed on. The engine is fed null just as when nothing was
            // read.
            if (VadEngine.getInstance().feed(null) < 0) {
                throw new IOException(AsrMessages.getMessage(AsrMessages.MessageKey.FEED_FAILED));
            }
        }

        // detect vad, return State
        int r = VadEngine.getInstance().detect();
        // Only 0, 1 and 2 are states. Negative values and values above 2 become IOExceptions whose
        // message key depends on the code.
        if (r < 0) {
            throw new IOException(AsrMessages.getMessage(AsrMessages.MessageKey.VAD_ERROR_CODE + r));
        } else if (r > 2) {
            switch (r) {
                case 3: {
                    throw new IOException(AsrMessages.getMessage(AsrMessages.MessageKey.VAD_ERROR_3));
                }
                case 4: {
                    throw new IOException(AsrMessages.getMessage(AsrMessages.MessageKey.VAD_ERROR_4));
                }
                case 5: {
                    throw new IOException(AsrMessages.getMessage(AsrMessages.MessageKey.VAD_ERROR_5));
                }
                default:
                    throw new IOException(AsrMessages.getMessage(AsrMessages.MessageKey.VAD_ERROR_OTHER));
            }
        } else if (r == 2) // speech ended
        {
            finish();
        }

        // Report transitions: first idle -> READY, idle to started -> BEGIN, started to ended -> END
        if (lastState == Integer.MIN_VALUE && r == 0) {
            state = VadState.READY;
        } else if (((lastState == Integer.MIN_VALUE || lastState == 0) && 1 == r)) {
            state = VadState.BEGIN;
        } else if (lastState == 1 && 2 == r) {
            state = VadState.END;
        }

        if (state != null) {
            states.offer(state);
        }

        lastState = r;

        // Drain the engine's output into outBuffer
        outBuffer.clear();

        // Drains until readFeedback returns 0. If one pass yields more than 1638400 bytes, put
        // throws BufferOverflowException.
        while (true) {
            int read = VadEngine.getInstance().readFeedback(chunk, chunk.length);
            if (read < 0) {
                throw new IOException(AsrMessages.getMessage(AsrMessages.MessageKey.VAD_READ_ERROR + read));
            } else if (read == 0) {
                break;
            } else {
                outBuffer.put(chunk, 0, read);
            }
        }

        outBuffer.flip(); //limit = position;position = 0;mark = -1;
    }
}
