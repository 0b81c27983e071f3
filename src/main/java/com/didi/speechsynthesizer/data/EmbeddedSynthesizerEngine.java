package com.didi.speechsynthesizer.data;

import android.text.TextUtils;

import java.io.File;

/**
 * Binding of the native embedded TTS engine (the libraries TTSSoLoader loads). The dd* methods
 * are native: without the libraries they throw UnsatisfiedLinkError, which every caller handles.
 * The engine hands synthesized PCM to {@link #onNewData(byte[])}, which passes it to the
 * registered {@link OnNewDataListener}.
 */
public class EmbeddedSynthesizerEngine {

    /** Receives the engine's audio; a non-zero return asks the engine to stop. */
    public interface OnNewDataListener {
        int onNewData(byte[] newData);
    }

    /** SDK error codes of engine errors are this base plus the engine's code. */
    public static final int SDK_ENGINE_ERROR_BASE = 1000;

    private static volatile OnNewDataListener onNewDataListener;

    public static void setOnNewDataListener(OnNewDataListener listener) {
        onNewDataListener = listener;
    }

    /** Called by the engine with each piece of audio; -1 (stop) when nobody listens. */
    public static int onNewData(byte[] newData) {
        OnNewDataListener listener = onNewDataListener;
        return listener == null ? -1 : listener.onNewData(newData);
    }

    /** The SDK error code of an engine result: 0 stays 0, others become SDK_ENGINE_ERROR_BASE + code. */
    public static int convertEngineErrorToSDKError(int engineError) {
        if (engineError == 0) {
            return 0;
        }
        return SDK_ENGINE_ERROR_BASE + Math.abs(engineError);
    }

    /** 0 when the model file exists and is readable and not empty, 1 otherwise. */
    public static int checkModelMd5(String modelPath) {
        if (TextUtils.isEmpty(modelPath)) {
            return 1;
        }
        File file = new File(modelPath);
        return file.isFile() && file.canRead() && file.length() > 0 ? 0 : 1;
    }

    /** The engine's description of the speech model at the path; "" when the engine is missing. */
    public static String getModelConfig(String speechModelPath) {
        try {
            String config = ddGetModelConfig(speechModelPath);
            return config == null ? "" : config;
        } catch (UnsatisfiedLinkError e) {
            return "";
        }
    }

    private static native String ddGetModelConfig(String speechModelPath);

    /** Paths are null-terminated bytes; the engine writes its handle into handle[0]. */
    public static native int ddTTSEngineInit(byte[] textModelPath, byte[] speechModelPath, long[] handle);

    public static native int ddTTSEngineInitConfig(byte[] textModelPath, byte[] speechModelPath, long[] handle, byte[] configPath);

    /** Params: 0 engine option, 1 volume, 2 speed, 3 language (2 = English). */
    public static native int ddTTSSetParam(long handle, int param, long value);

    public static native int ddDoMaininit(String domainName, long handle);

    public static native int refresh(long handle, String modelDir, String configPath);

    /** Synthesizes length bytes of GBK text; the audio arrives through onNewData. */
    public static native int ddTTSSynthesis(long handle, byte[] text, int length);

    public static native int ddTTSEngineUninit(long handle);
}
