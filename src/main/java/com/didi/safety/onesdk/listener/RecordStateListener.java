package com.didi.safety.onesdk.listener;

import java.io.File;
import java.util.List;

/**
 * Capture and recording events: a picture taken or failed, a recording started, finished with its
 * video files and cover picture, or failed.
 */
public interface RecordStateListener {
    void onPicCaptured(byte[] jpgData);

    void onCaptureException(Throwable e);

    void onRecordStart();

    void onRecordFinish(List<File> videoFileList, byte[] jpg);

    void onRecordException(Exception e);
}
