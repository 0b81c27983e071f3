/*
 * Streams PCM straight into a new UUID-named file while recording. start opens the file and
 * registers for feeds, onPcmFeed appends each chunk, stop closes the file, renames it after the
 * command when one is given and reports it, and cancel closes and deletes it. start, stop and
 * cancel lock FileWriteManager.class, which DataWriteManager also uses.
 */
package com.weltetor.didispeech.upload;

import android.content.Context;
import android.text.TextUtils;

import com.weltetor.didispeech.framework.model.AudioRecordMode;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileWriteManager extends BaseWriteManager {
    public final Context context;
    public DataOutputStream outputStream;
    public volatile boolean running;
    public FileWriterListener listener;
    public File file;

    public FileWriteManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setWriteListener(FileWriterListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        if (!running) {
            synchronized (FileWriteManager.class) {
                if (!running) {
                    // If openFile fails, running still becomes true, but feeds are skipped and
                    // stop() only detaches the consumer.
                    openFile();
                    AudioRecordMode.getInstance().addPcmConsumer(this);
                    running = true;
                }
            }
        }
    }

    /**
     * Both failure paths call listener.onError(5) with no null check, so a listener must be set
     * before start, and on failure outputStream is left null.
     */
    public final void openFile() {
        file = createFile(context);
        if (file != null) {
            try {
                outputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            } catch (FileNotFoundException e) {
                listener.onError(5);
            }
        } else {
            listener.onError(5);
        }
    }

    @Override
    public void stop(final int isSelfWake, final String command, final SceneCommand sceneCommand) {
        synchronized (FileWriteManager.class) {
            running = false;
            AudioRecordMode.getInstance().removePcmConsumer(this);
            if (outputStream != null) {
                try {
                    outputStream.close();
                    boolean fileSaved = false;
                    // Example: command "open" renames the UUID file to "open" in the same
                    // directory; with an empty command, or if renameTo returns false, the listener
                    // receives the UUID file.
                    if (!TextUtils.isEmpty(command) && file != null) {
                        fileSaved = file.renameTo(new File(file.getParent(), "" + command));
                    }
                    if (fileSaved) {
                        listener.onComplete(new File(file.getParent(), "" + command), isSelfWake, sceneCommand);
                    } else {
                        listener.onComplete(file, isSelfWake, sceneCommand);
                    }
                } catch (IOException e) {
                    // Only close can throw here, and the fields are still cleared in finally so
                    // the next start opens a fresh file.
                    listener.onError(5);
                } finally {
                    outputStream = null;
                    file = null;
                }
            }
        }
    }

    @Override
    public void cancel() {
        synchronized (FileWriteManager.class) {
            AudioRecordMode.getInstance().removePcmConsumer(this);
            running = false;
            // The file is deleted only when a stream was opened, so a file that was created but
            // failed to open is left in place.
            if (this.outputStream != null) {
                try {
                    this.outputStream.close();
                    if (file != null)
                        file.delete();
                } catch (IOException sae) {
                } finally {
                    outputStream = null;
                    file = null;
                }
            }
        }
    }

    @Override
    public void onPcmFeed(byte[] buf, int len) {
        // Chunks are dropped when not running or when the file could not be opened, and write
        // errors are ignored, so stop can still report a partial file.
        if (running && outputStream != null) {
            try {
                outputStream.write(buf, 0, len);
            } catch (IOException e) {
            }
        }
    }
}
