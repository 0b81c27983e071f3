/*
 * Captures PCM into an in-memory CircleDataBuffer and writes it to disk only when recording stops.
 * start clears the buffer, opens it as an output stream and registers for PCM feeds, and onPcmFeed
 * appends while running. stop detaches, queues a background copy of the buffer into a new
 * UUID-named file that is reported to the listener, and closes the buffer stream, while cancel
 * detaches and discards. start, stop and cancel all lock FileWriteManager.class, the same lock
 * FileWriteManager uses, so these calls on either manager are serialized.
 */
package com.weltetor.didispeech.upload;

import android.content.Context;

import com.weltetor.didispeech.framework.model.AudioRecordMode;
import com.weltetor.didispeech.framework.utils.CircleDataBuffer;
import com.weltetor.didispeech.framework.utils.SpeechApolloUtil;
import com.weltetor.didispeech.framework.utils.VoiceAssistantTask;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataWriteManager extends BaseWriteManager {
    public final Context context;
    public final CircleDataBuffer buffer;
    public OutputStream outputStream;
    public volatile boolean running;
    public BaseWriteManager.FileWriterListener listener;
    public File file;

    public DataWriteManager(Context context) {
        this.context = context.getApplicationContext();
        // Capacity is the dataLength parameter times 16000 bytes, so the default of 3 gives 48000
        // bytes.
        buffer = new CircleDataBuffer(SpeechApolloUtil.getParam("Android_assistant_wake_upload", "dataLength", 3) * 16000);
    }

    public void setWriteListener(BaseWriteManager.FileWriterListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        // Double-checked test on the volatile flag: the outer check skips locking when already
        // running, and the inner one stops two racing callers from both clearing the buffer and
        // registering twice.
        if (!running) {
            synchronized (FileWriteManager.class) {
                if (!running) {
                    buffer.clean();
                    try {
                        outputStream = buffer.asOutputStream();
                    } catch (Exception e) {
                        // listener is used here without a null check, so setWriteListener must be
                        // called before start in case the stream fails to open.
                        listener.onError(5);
                    }
                    AudioRecordMode.getInstance().addPcmConsumer(this);
                    running = true;
                }
            }
        }
    }

    @Override
    public void stop(final int isSelfWake, final String command, final SceneCommand sceneCommand) {
        synchronized (FileWriteManager.class) {
            running = false;
            if (outputStream != null) {
                try {
                    AudioRecordMode.getInstance().removePcmConsumer(this);
                    // The copy runs on the shared thread pool, so onComplete or onError arrives on
                    // a pool thread, not the caller's, and the file field is assigned from that
                    // thread.
                    VoiceAssistantTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            file = createFile(context);
                            if (file != null) {
                                InputStream is = buffer.asInputStream();
                                DataOutputStream output = null;
                                try {
                                    output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
                                    int nByte = 0;
                                    byte[] bytes = new byte[1024];
                                    while ((nByte = is.read(bytes)) > 0) {
                                        output.write(bytes, 0, nByte);
                                    }
                                    if (listener != null) {
                                        listener.onComplete(file, isSelfWake, sceneCommand);
                                    }
                                } catch (IOException e) {
                                    if (listener != null) {
                                        listener.onError(5);
                                    }
                                } finally {
                                    if (is != null) {
                                        try {
                                            is.close();
                                        } catch (IOException e) {
                                        }
                                    }
                                    if (output != null) {
                                        try {
                                            output.close();
                                        } catch (IOException e) {
                                        }
                                    }
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                } finally {
                    // This finally runs as soon as the task is queued, not after it finishes; it
                    // closes the write side, clears the field and marks the buffer closed.
                    try {
                        outputStream.close();
                        outputStream = null;
                        buffer.closed();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    @Override
    public void cancel() {
        synchronized (FileWriteManager.class) {
            AudioRecordMode.getInstance().removePcmConsumer(this);
            running = false;
            // Nothing is cleaned up when start never opened a stream; otherwise the stream is
            // closed, any file set by an earlier stop is deleted, and the fields are reset even if
            // close throws.
            if (this.outputStream != null) {
                try {
                    this.outputStream.close();
                    buffer.closed();
                    if (file != null)
                        file.delete();
                } catch (IOException sae) {
                } finally {
                    outputStream = null;
                    buffer.closed();
                    file = null;
                }
            }
        }
    }

    @Override
    public void onPcmFeed(byte[] buf, int len) {
        // Feeds that arrive before running is set, after stop, or when the buffer stream failed to
        // open are dropped, and write errors are ignored.
        if (running && outputStream != null) {
            try {
                outputStream.write(buf, 0, len);
            } catch (IOException e) {
            }
        }
    }
}
