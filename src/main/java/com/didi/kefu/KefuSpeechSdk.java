package com.didi.kefu;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import com.didi.speech.asr.VoiceRecognitionClient;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the missing customer-service voice input. Fields keep their short names:
 * a the recording indicator view (may be null), e start time (ms), f recorded length (ms),
 * g whether a result was sent, h context, j the recognizer client, k the handler (message 1 with
 * the page's params starts recording). The recognizer engine is outside this tree, so a finished
 * recording reports an empty text with error "asr_unavailable".
 */
public class KefuSpeechSdk {
    public View a;
    public long e;
    public int f;
    public boolean g;
    public Context h;
    public VoiceRecognitionClient j;
    public Handler k;

    private final AsrSpeechCallBack callBack;
    private String voiceId;
    private boolean recording;

    public KefuSpeechSdk(AsrSpeechCallBack callBack, Activity activity) {
        this.callBack = callBack;
        this.h = activity;
        this.j = VoiceRecognitionClient.getInstance(activity);
        this.k = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 && msg.obj instanceof JSONObject) {
                    b((JSONObject) msg.obj);
                }
            }
        };
    }

    /** Makes ready for a new recording: ends any running one without a result. */
    public void b() {
        recording = false;
        if (j != null) {
            j.cancelRecognition();
        }
    }

    /** Starts recording with the page's params. */
    public void b(JSONObject params) {
        if (j == null) {
            j = VoiceRecognitionClient.getInstance(h);
        }
        voiceId = params != null ? params.optString("id", UUID.randomUUID().toString()) : UUID.randomUUID().toString();
        e = System.currentTimeMillis();
        f = 0;
        g = false;
        recording = true;
        j.startRecognition();
        if (a != null) {
            a.setVisibility(View.VISIBLE);
        }
    }

    /** Ends the recording and reports its (empty) result once. */
    public void c() {
        if (!recording) {
            return;
        }
        recording = false;
        if (j != null) {
            j.stopRecognition();
        }
        if (a != null) {
            a.setVisibility(View.GONE);
        }
        f = (int) (System.currentTimeMillis() - e);
        if (!g && callBack != null) {
            g = true;
            JSONObject result = new JSONObject();
            try {
                result.put("id", voiceId);
                result.put("duration", f);
                result.put("text", "");
                result.put("error", "asr_unavailable");
            } catch (JSONException ignored) {
            }
            callBack.voiceLocalFinish(result);
        }
    }

    /** Plays the recorded clip named by params.id. */
    public void a(JSONObject params) {
        if (params != null) {
            new SpeechCorpus(h, null).c(params.optString("id", null));
        }
    }

    /** Stops playing. */
    public void d() {
        SpeechCorpus.stopPlaying();
    }
}
