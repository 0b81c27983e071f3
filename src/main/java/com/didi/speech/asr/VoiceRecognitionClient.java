package com.didi.speech.asr;

import android.content.Context;

/**
 * Stands in for the missing speech recognizer client (an outside engine, not in this tree). One
 * per process in g; it keeps whether a recognition runs. Without the engine nothing is
 * recognised: stop and cancel end the session, b() releases the client.
 */
public class VoiceRecognitionClient {
    public static volatile VoiceRecognitionClient g;

    private final Context context;
    private volatile boolean running;

    private VoiceRecognitionClient(Context context) {
        this.context = context;
    }

    public static VoiceRecognitionClient getInstance(Context context) {
        if (g == null) {
            synchronized (VoiceRecognitionClient.class) {
                if (g == null) {
                    g = new VoiceRecognitionClient(context != null ? context.getApplicationContext() : null);
                }
            }
        }
        return g;
    }

    public void startRecognition() {
        running = true;
    }

    public boolean isRunning() {
        return running;
    }

    public void stopRecognition() {
        running = false;
    }

    public void cancelRecognition() {
        running = false;
    }

    /** Releases the client; the next getInstance makes a new one. */
    public void b() {
        running = false;
        synchronized (VoiceRecognitionClient.class) {
            if (g == this) {
                g = null;
            }
        }
    }

    /** Short name of cancelRecognition. */
    public void c() {
        cancelRecognition();
    }
}
