package com.didi.speechsynthesizer.data;

/**
 * Stands in for the missing one-piece result of a synthesis request: its order index (-1 for a
 * whole clip), progress percent, audio bytes, server serial number, and error number/message
 * (0 when it succeeded).
 */
public class SpeechPackage {
    public int index;
    public int progress;
    public byte[] audioData;
    /** Bytes of audio received up to and including this package. */
    public int totalLength;
    public String serialNumber;
    public int errorNumber;
    public String errorMessage;

    @Override
    public String toString() {
        return "SpeechPackage{index=" + index + ", progress=" + progress
                + ", audio=" + (audioData == null ? 0 : audioData.length) + " bytes, total=" + totalLength + ", sn=" + serialNumber
                + ", errorNumber=" + errorNumber + ", errorMessage=" + errorMessage + '}';
    }
}
