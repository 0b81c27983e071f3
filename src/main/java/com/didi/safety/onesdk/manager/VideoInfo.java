/*
 * Pairs a recorded video file with picture bytes and derives paths for the file's .log and .mp4
 * variants.
 */
package com.didi.safety.onesdk.manager;

import java.io.File;

public class VideoInfo {

    public final File videoFile;
    public final byte[] picData;

    public VideoInfo(File videoFile, byte[] picData) {
        this.videoFile = videoFile;
        this.picData = picData;
    }

    /**
     * Returns the path unchanged if it already ends in .log, otherwise appends .log, so "a.mp4"
     * gives "a.mp4.log". No file is created.
     */
    public File getEncryptVideoFile() {
        if (this.videoFile.getAbsolutePath().endsWith(".log")) {
            return new File(this.videoFile.getAbsoluteFile().toString());
        } else {
            return new File(this.videoFile.getAbsoluteFile() + ".log");
        }
    }

    /**
     * Same rule for .mp4: "a.log" gives "a.log.mp4".
     */
    public File getNormalVideoFile() {
        if (this.videoFile.getAbsolutePath().endsWith(".mp4")) {
            return new File(this.videoFile.getAbsoluteFile().toString());
        } else {
            return new File(this.videoFile.getAbsoluteFile() + ".mp4");
        }
    }

    public byte[] getPicData() {
        return picData;
    }
}
