/*
 * Bridges a web page's voice recording and playback requests to KefuSpeechSdk and reports the
 * results to the page as JSON through FusionBridgeModule.callH5Method. init creates the recognizer
 * and, when bridgeModule is already set, registers the startRecord, endRecord, playVoice and
 * stopVoice functions. The recognizer answers through the AsrSpeechCallBack methods. started,
 * finished and voiceId track the current recording, and state, guarded by lock, tracks playback. A
 * screen-bright wake lock is held from startRecord until endRecord, a cancel, a reset or release.
 */
package com.zenvinia.sdk.webview;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.permission.PermissionUtil;
import com.didi.kefu.AsrSpeechCallBack;
import com.didi.kefu.KefuSpeechSdk;
import com.didi.kefu.SpeechCorpus;
import com.didi.sdk.apm.SystemUtils;
import com.didi.speech.asr.VoiceRecognitionClient;
import com.zenvinia.passenger.sdk.R;
import com.zenvinia.sdk.fusionbridge.module.FusionBridgeModule;
import com.zenvinia.sdk.permission.Permission;
import com.zenvinia.sdk.permission.PermissionDescUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecSDK implements AsrSpeechCallBack {
    public FusionBridgeModule bridgeModule;
    public KefuSpeechSdk speechSdk;
    public PowerManager.WakeLock wakeLock;

    /**
     * Monitor for state; playVoice and resetState change state only while holding it.
     */
    public Object lock;
    public boolean started;
    /**
     * Set by voiceUploadFinish; startRecord treats !finished && started as a recording that never
     * reported.
     */
    public boolean finished;
    /**
     * 0 after resetState, 1 after playVoice.
     */
    public int state;
    public long startTime;
    public String voiceId;
    public FragmentActivity activity;

    /**
     * Creates only the lock; without init, speechSdk stays null and the cancel, reset and release
     * paths skip it.
     */
    public SpeechRecSDK() {
        lock = new Object();
    }

    /** Binds to the page's activity; speech needs a FragmentActivity, others get no recognizer. */
    public SpeechRecSDK(android.app.Activity activity) {
        // For an activity that is not a FragmentActivity, activity and speechSdk stay null and no
        // bridge functions are registered.
        this();
        if (activity instanceof FragmentActivity) {
            this.activity = (FragmentActivity) activity;
            init(this.activity);
        }
    }

    /** Stops a running recognition. */
    public void stop() {
        cancelRecognition();
    }

    /** Losing the window focus stops a running recognition. */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            cancelRecognition();
        }
    }

    public void destroy() {
        // release then also removes message 2 and sets speechSdk.k to null, so this is the last
        // call on the instance.
        cancelRecognition();
        release();
    }


    @Override
    public void getPartialResults(String partialResult) {
    }

    @Override
    public void voiceLocalFinish(JSONObject result) {
        // Example: result {"a":1} becomes {"data":"{\"a\":1}","handlerName":"voiceLocalFinish"},
        // with the result passed as a string and not as a nested object.
        JSONObject wraper = new JSONObject();
        try {
            wraper.put("data", result.toString());
            wraper.put("handlerName", "voiceLocalFinish");
        } catch (JSONException e) {
        }
        String callbackStr = wraper.toString();
        bridgeModule.callH5Method("window.didi.bridge._callback", callbackStr);
    }

    @Override
    public void voiceUploadFinish(JSONObject result) {
        JSONObject wraper = new JSONObject();
        try {
            wraper.put("data", result.toString());
            wraper.put("handlerName", "voiceUploadFinish");
        } catch (JSONException e) {
        }
        // Marks the recording as reported; the cancel notice in startRecord also passes through
        // here.
        finished = true;
        String callbackStr = wraper.toString();
        bridgeModule.callH5Method("window.didi.bridge._callback", callbackStr);
    }

    public void release() {
        if (speechSdk != null) {
            VoiceRecognitionClient client = speechSdk.j;
            // The static VoiceRecognitionClient.g is checked once without the lock and again while
            // synchronized on the class, so b() runs only if g is still non-null under the lock.
            if (client != null && VoiceRecognitionClient.g != null) {
                synchronized (VoiceRecognitionClient.class) {
                    if (VoiceRecognitionClient.g != null) {
                        client.b();
                    }
                }
            }
            // Removes messages 0, 1 and 2, including a start still waiting from startRecord, then
            // drops the handler.
            Handler handler = speechSdk.k;
            if (handler != null) {
                handler.removeMessages(0);
                speechSdk.k.removeMessages(1);
                speechSdk.k.removeMessages(2);
                speechSdk.k = null;
            }
            View view = speechSdk.a;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Runs before each recording and for stopVoice: it frees the wake lock, calls speechSdk.b()
     * and returns state to 0 under lock.
     */
    public void resetState() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        if (speechSdk != null) {
            speechSdk.b();
        }
        synchronized (lock) {
            if (state != 0) {
                state = 0;
            }
        }
    }

    /**
     * Unlike release, it removes only messages 1 and 0 and keeps speechSdk.k, so a later
     * startRecord can still post to it.
     */
    public void cancelRecognition() {
        if (speechSdk != null) {
            VoiceRecognitionClient client = speechSdk.j;
            if (client != null) {
                client.c();
            }
            Handler handler = speechSdk.k;
            if (handler != null) {
                handler.removeMessages(1);
                speechSdk.k.removeMessages(0);
            }
            View view = speechSdk.a;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    public void init(FragmentActivity fragmentActivity) {
        speechSdk = new KefuSpeechSdk(this, fragmentActivity);
        // With both flags true, the first startRecord's test !finished && started is false, so no
        // cancel notice is sent.
        finished = true;
        started = true;
        voiceId = "";

        if (bridgeModule != null) {
            bridgeModule.addFunction("startRecord", new FusionBridgeModule.Function() {
                @Override
                public JSONObject execute(JSONObject params) {
                    // Without RECORD_AUDIO, it shows a description, requests the permission with
                    // request code 2001 and returns without recording; nothing here retries after
                    // the grant.
                    if (!PermissionUtil.b(activity, new String[]{Manifest.permission.RECORD_AUDIO})) {
                        PermissionDescUtil.INSTANCE.showPermissionDesc(activity, Permission.RECORD_AUDIO);
                        String[] perms = new String[]{Manifest.permission.RECORD_AUDIO};
                        activity.requestPermissions(perms, 2001);
                        return null;
                    }
                    resetState();
                    // A previous recording that started but never reached voiceUploadFinish is
                    // closed by sending the page a voiceUploadFinish with err_num "5" and the
                    // localized cancel text.
                    if (!finished && started) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("id", voiceId);
                            json.put("word", "");
                            json.put("err_num", "5");
                            Context ctx = activity;
                            json.put("err_info", ctx.getResources().getString(R.string.jsbridge_cancel_last_operation));
                            voiceUploadFinish(json);
                        } catch (JSONException e1) {
                        }

                    }
                    finished = false;
                    started = true;
                    voiceId = "";
                    startTime = System.currentTimeMillis();
                    // With null params the state is reset, but no wake lock is taken and nothing
                    // is posted.
                    if (params == null) {
                        return null;
                    }
                    // Only one wake lock is held; a repeated start reuses the lock that is already
                    // held.
                    if (wakeLock == null) {
                        Context ctx = activity;
                        ctx.getApplicationContext();
                        PowerManager pm = (PowerManager) SystemUtils.h(ctx, Context.POWER_SERVICE);
                        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "bright");
                        wakeLock.acquire();
                    }
                    JSONObject bjson = null;
                    // Works on a copy of params with url set to empty. If the copy fails, bjson
                    // stays null and no start message is posted, though the wake lock stays held.
                    try {
                        bjson = new JSONObject(params.toString());
                        bjson.put("url", "");
                    } catch (JSONException e) {
                    }
                    if (speechSdk != null) {
                        speechSdk.b();
                        speechSdk.e = System.currentTimeMillis();
                        speechSdk.f = 0;
                        speechSdk.g = false;
                        if (bjson != null) {
                            Handler handler = speechSdk.k;
                            // The copy is posted as message 1 after 300 ms; a cancel or release
                            // inside that delay removes it before it is handled.
                            handler.sendMessageDelayed(handler.obtainMessage(1, bjson), 300);
                        }
                    }
                    return null;
                }
            });

            bridgeModule.addFunction("endRecord", new FusionBridgeModule.Function() {
                @Override
                public JSONObject execute(JSONObject params) {
                    // endRecord zeroes startTime, calls speechSdk.c() and frees the wake lock, but
                    // does not set finished; that waits for voiceUploadFinish.
                    startTime = 0;
                    if (speechSdk != null) {
                        speechSdk.c();
                    }
                    if (wakeLock != null) {
                        wakeLock.release();
                        wakeLock = null;
                    }
                    return null;
                }
            });

            bridgeModule.addFunction("playVoice", new FusionBridgeModule.Function() {
                @Override
                public JSONObject execute(JSONObject params) {
                    if (speechSdk != null) {
                        // The "id" from params goes to corpus.c. If id is missing, JSONException
                        // skips that call, yet state is still set to 1.
                        SpeechCorpus corpus = new SpeechCorpus(speechSdk.h, null);
                        if (params != null) {
                            String id = null;
                            try {
                                id = params.getString("id");
                                corpus.c(id);
                            } catch (JSONException e) {
                            }
                        }
                    }
                    synchronized (lock) {
                        state = 1;
                    }
                    return null;
                }
            });

            bridgeModule.addFunction("stopVoice", new FusionBridgeModule.Function() {
                @Override
                public JSONObject execute(JSONObject params) {
                    resetState();
                    return null;
                }
            });
        }
    }

}
