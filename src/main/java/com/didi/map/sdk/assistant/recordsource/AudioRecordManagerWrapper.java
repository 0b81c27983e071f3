package com.didi.map.sdk.assistant.recordsource;

/**
 * Whether the microphone is in use: by the assistant's own recorder, or by the host (which then
 * lends the recording to the assistant).
 */
public final class AudioRecordManagerWrapper {

    /** Whether the host records and hands the audio to the assistant. */
    public static volatile boolean isOuterUseRecord;

    private static volatile boolean recording;

    private AudioRecordManagerWrapper() {
    }

    public static void setRecording(boolean isRecording) {
        recording = isRecording;
    }

    /** Whether the assistant's recorder is recording. */
    public static boolean isRecording() {
        return recording;
    }

    /** Whether any recording is going on, the assistant's or the host's. */
    public static boolean isAudioRecordManagerRecording() {
        return recording || isOuterUseRecord;
    }
}
