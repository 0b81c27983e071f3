/*
 * Recording callback that, once recording finishes, sorts each produced video file into the
 * strategy's finger video or main video and passes each path on to the business strategy. Start
 * and exception events are ignored.
 */
package com.didi.security.diface.bioassay;

import androidx.annotation.NonNull;

import com.didi.safety.onesdk.callback.RecordCallback;

import java.io.File;

class DiFaceDetectStrategy$2$1 implements RecordCallback {
    public final DiFaceDetectStrategy$2 outer;

    public DiFaceDetectStrategy$2$1(DiFaceDetectStrategy$2 diFaceDetectStrategy$2) {
        this.outer = diFaceDetectStrategy$2;
    }

    @Override
    public void onRecordStart() {
    }

    @Override
    public void onRecordFinished(@NonNull RecordResult recordResult) {
        for (File file : recordResult.videoFileList) {
            // Any absolute path containing "finger" counts as the finger video, and every other
            // file becomes the main video. If several files fall into the same branch, the last
            // one in the list wins.
            if (file.getAbsolutePath().contains("finger")) {
                this.outer.strategy.extraVideoPath = file.getPath();
                this.outer.strategy.businessStrategy.setFingerVideoPath(this.outer.strategy.extraVideoPath);
            } else {
                this.outer.strategy.videoPath = file.getPath();
                this.outer.strategy.businessStrategy.setVideoPath(this.outer.strategy.videoPath);
            }
        }
    }

    @Override
    public void onRecordException(Exception exc) {
    }
}
