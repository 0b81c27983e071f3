/*
 * Common base for recorders that receive PCM data as Supporter.PcmConsumer. Subclasses start and
 * stop capture and report either the finished file or an error code through FileWriterListener.
 */
package com.weltetor.didispeech.upload;

import android.content.Context;

import com.weltetor.didispeech.framework.Supporter;
import com.weltetor.didispeech.framework.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public abstract class BaseWriteManager implements Supporter.PcmConsumer {

    public abstract void setWriteListener(FileWriterListener listener);

    public abstract void start();

    public abstract void stop(int isSelfWake, String command, SceneCommand sceneCommand);

    public abstract void cancel();

    public interface FileWriterListener {
        void onComplete(File file, int isSelfWake, SceneCommand command);

        void onError(int errorCode);
    }

    /**
     * Makes an empty file named by a random UUID in the "speech" record directory, and returns
     * null when the file cannot be created, including when createNewFile throws.
     */
    public File createFile(Context context) {
        String uuid = UUID.randomUUID().toString();
        File file = new File(FileUtils.getRecordDir(context, "speech"), "" + uuid);
        if (file.exists()) {
            return file;
        } else {
            boolean newFies = false;
            try {
                newFies = file.createNewFile();
            } catch (IOException e) {
            }
            if (newFies) {
                return file;
            }
            return null;
        }
    }
}
