/*
 * Copies audio from a source stream into an in-memory RingBuffer on a background worker, and lets
 * a caller read it back from the other end of that buffer. The constructor wires the buffer's two
 * streams and submits the pump to a shared executor. From then on run moves 320-byte blocks until
 * stop is called, the source ends or reading fails. The worker and the reader share the stopped
 * flag and any failure, both volatile. A failure recorded by the worker is rethrown to the reader
 * on its next read.
 */
package com.didi.speech.vad;

import android.os.SystemClock;

import com.didi.speech.android.CFun;
import com.didi.speech.asr.AsrLogger;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AudioPump implements Runnable {
    /**
     * One worker thread with a queue bounded at 10, shared by every pump. Pumps run one after
     * another, and when the queue is full the default ThreadPoolExecutor policy throws
     * RejectedExecutionException from the constructor.
     */
    private static final ExecutorService executor = new ThreadPoolExecutor(
            1
            , 1
            , 0
            , TimeUnit.MILLISECONDS
            , new LinkedBlockingQueue<Runnable>(10)
    );
    private volatile boolean stopped;
    private RingBuffer pipe = new RingBuffer(1920000);
    private InputStream source;
    private OutputStream sink;
    private InputStream pipeInput;
    /**
     * Written only by the worker thread and read by the consumer thread, so it is volatile.
     */
    private volatile Exception failure;

    public AudioPump(InputStream inputStream) {
        Thread.currentThread().setName("speech-vadGet");
        pipe.clear();
        source = inputStream;
        sink = pipe.getOutputStream();
        pipeInput = pipe.getInputStream();

        stopped = false;
        // Every field is assigned before submit, so the worker sees a fully wired pump when run
        // starts.
        executor.submit(this);
    }

    public final void stop() {
        stopped = true;
    }

    public final int read(byte[] data, int offset, int length) throws Exception {
        // Checked before the read so an earlier failure surfaces right away.
        if (null != failure) {
            throw failure;
        }
        int i = length;
        i = CFun.readFully(pipeInput, data, offset, i);
        // Checked again afterwards so a failure that happened during the read is reported instead
        // of a short or empty count.
        if (null != failure) {
            throw failure;
        }
        return i;
    }

    @Override
    public final void run() {
        final int block = 320;

        try {
            byte[] byteArray = new byte[block];

            while (!stopped) {
                // A positive count is copied at once. A negative count means end of source. Zero
                // means nothing yet, so the loop sleeps 5 ms and polls again.
                int length = source.read(byteArray, 0, byteArray.length);
                if (length > 0) {
                    sink.write(byteArray, 0, length);
                    continue;
                } else if (length < 0) {
                    break;
                } else {
                    SystemClock.sleep(5);
                }
            }
        } catch (Exception e) {
            failure = e;
            AsrLogger.logD("audio  exception");
        } finally {
            try {
                // Closing the sink marks the pipe closed, so once the consumer has drained it, the
                // pipe's read returns -1.
                stopped = true;
                sink.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
