package com.didi.safety.onesdk.callback;

import java.io.File;
import java.util.List;

/** Video recording events of the camera, delivered on the main thread. */
public interface RecordCallback {

    /** The recorded video files and a picture taken while recording. */
    class RecordResult {
        public List<File> videoFileList;
        public byte[] jpg;
    }

    void onRecordStart();

    void onRecordFinished(RecordResult result);

    void onRecordException(Exception e);
}
