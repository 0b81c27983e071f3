/*
 * Appends to a log file through a buffered stream and never passes an IOException to the caller:
 * write and flush catch it, set healthy to false and create a RecoveryCoordinator. While the
 * stream is unhealthy and a coordinator exists, each write drops its data and asks the
 * coordinator's checkAndRenew. A false answer triggers reopen, which closes the old streams and
 * opens the file again in append mode. The next write that succeeds clears the coordinator, which
 * brings writes back to the normal path.
 */
package com.didichuxing.pkg.download.log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 写入或flush遇到IOException后标记为不可用，之后由RecoveryCoordinator决定何时重新打开文件再继续写入。
 */
final class ResilientFileOutputStream extends OutputStream {

    public final File file;
    public FileOutputStream fileStream;
    public BufferedOutputStream bufferedStream;
    /**
     * healthy and recoveryCoordinator together choose the path in write: data is skipped only when
     * the coordinator is non-null and healthy is false.
     */
    public boolean healthy = true;
    public RecoveryCoordinator recoveryCoordinator;

    public ResilientFileOutputStream(File f) throws FileNotFoundException {
        file = f;
        // The true argument opens in append mode, so neither construction nor reopen truncates
        // what is already in the file.
        fileStream = new FileOutputStream(f, true);
        bufferedStream = new BufferedOutputStream(fileStream);
        healthy = true;
    }

    public final void reopen() {
        try {
            // Closing the BufferedOutputStream flushes it and closes the wrapped FileOutputStream.
            // A failure there is ignored so that the reopen still goes ahead.
            close();
        } catch (IOException e) {
            // ignore
        }

        try {
            // If this open fails, healthy stays false and the fields keep the closed streams, so
            // later writes keep going through the coordinator. The coordinator is left in place
            // here and is cleared only by a later successful write.
            fileStream = new FileOutputStream(file, true);
            bufferedStream = new BufferedOutputStream(fileStream);
            healthy = true;
        } catch (IOException ioe) {
            // ignore
        }
    }

    @Override
    public void close() throws IOException {
        // healthy is not changed here.
        if (bufferedStream != null) {
            bufferedStream.close();
        }
    }

    @Override
    public void flush() {
        if (bufferedStream != null) {
            try {
                bufferedStream.flush();

                // A successful flush drops the coordinator but does not set healthy back to true.
                if (recoveryCoordinator != null) {
                    recoveryCoordinator = null;
                }
            } catch (IOException e) {
                // The failure is swallowed, so callers of flush never see it.
                healthy = false;

                // An existing coordinator is kept, so repeated failures reuse it instead of
                // starting over.
                if (recoveryCoordinator == null) {
                    recoveryCoordinator = new RecoveryCoordinator();
                }
            }
        }
    }

    @Override
    public void write(int b) {
        // The byte is discarded, not queued. This call returns even after a reopen, so the first
        // byte written after recovery comes from the next call.
        if (recoveryCoordinator != null && !healthy) {
            if (!recoveryCoordinator.checkAndRenew()) {
                // reopen the file
                reopen();
            }
            return;
        }

        try {
            // bufferedStream is non-null here because the constructor always sets it.
            bufferedStream.write(b);

            if (recoveryCoordinator != null) {
                recoveryCoordinator = null;
            }
        } catch (IOException e) {
            healthy = false;

            if (recoveryCoordinator == null) {
                recoveryCoordinator = new RecoveryCoordinator();
            }
        }
    }

    @Override
    public void write(byte[] b, int off, int len) {
        // Same recovery rule as write(int): the whole slice of the array is dropped while the
        // stream is unhealthy.
        if (recoveryCoordinator != null && !healthy) {
            if (!recoveryCoordinator.checkAndRenew()) {
                // reopen the file
                reopen();
            }
            return;
        }

        try {
            bufferedStream.write(b, off, len);

            if (recoveryCoordinator != null) {
                recoveryCoordinator = null;
            }
        } catch (IOException e) {
            healthy = false;

            if (recoveryCoordinator == null) {
                recoveryCoordinator = new RecoveryCoordinator();
            }
        }
    }
}
