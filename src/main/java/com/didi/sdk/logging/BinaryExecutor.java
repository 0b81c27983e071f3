/*
 * Writes raw byte log records to a rolling file from a background thread. Records wait in a
 * blocking queue; the Worker takes them one at a time while running is true and passes their bytes
 * to writeToFile, which first asks the rolling policy whether to switch files and then appends and
 * flushes. Opening and closing the stream happen under one lock object, and executors are kept in
 * a synchronized static map keyed by string.
 */
package com.didi.sdk.logging;

import androidx.annotation.RestrictTo;

import com.didi.sdk.logging.util.Debug;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

@RestrictTo(RestrictTo.Scope.LIBRARY)
class BinaryExecutor {
    private static final Map<String, BinaryExecutor> executors = Collections.synchronizedMap(new HashMap<String, BinaryExecutor>());
    private BlockingQueue<AbstractLog> queue;
    private OutputStream outputStream;
    private AbstractRollingPolicy rollingPolicy;
    private File currentFile;
    private AtomicBoolean running;

    /**
     * 用于对该类加锁控制并发
     */
    private Object lock = new Object();

    private void openFile(File file) throws IOException {
        synchronized (lock) {
            // Creates missing parent directories first, so a fresh log directory does not make the
            // open fail.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // Append mode, so reopening an existing file keeps what is already in it.
            outputStream = new ResilientFileOutputStream(file, true);
        }
    }

    private void rolloverFile() {
        synchronized (lock) {
            // The old stream is closed before the policy rolls files over, then a stream opens at
            // the policy's new current name; if that open fails, writeToFile keeps returning early
            // while outputStream is null.
            closeStream();
            rollingPolicy.rollover();
            currentFile = new File(rollingPolicy.getCurrentFileName());
            try {
                openFile(currentFile);
            } catch (IOException e) {
                Debug.error("rollover openFile IOException e = " + e);
            }
        }
    }

    private void writeToFile(byte[] bytes) throws IOException {
        if (rollingPolicy.isRolloverNeeded(currentFile)) {
            rolloverFile();
        }

        // Without a stream the record is dropped, not buffered.
        if (outputStream == null) return;

        if (bytes == null || bytes.length == 0) {
            return;
        }

        outputStream.write(bytes);
        // Flushing after every record keeps the file current if the process ends, at the cost of
        // one flush per write.
        outputStream.flush();
    }

    private void closeStream() {
        if (null != outputStream) {
            try {
                outputStream.close();
                outputStream = null;
            } catch (IOException e) {
            }
        }
    }

    class Worker extends Thread {

        BinaryExecutor owner;

        @Override
        public void run() {
            while (owner.running.get()) {
                try {
                    // take blocks until a record arrives; an interrupt is reported and the loop
                    // then checks running again.
                    AbstractLog log = owner.queue.take();
                    if (null == log) {
                        continue;
                    }
                    try {
                        owner.writeToFile(log.getBytes());
                    } catch (IOException e) {
                        Debug.error("writeToFile failed e = " + e);
                    }

                } catch (InterruptedException e) {
                    Debug.error("writeToFile failed e = " + e);
                }
            }
        }
    }
}
