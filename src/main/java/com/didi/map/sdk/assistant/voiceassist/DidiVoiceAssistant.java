/*
 * Wraps a speech client as a voice assistant. The constructor builds the client and a listener
 * that turns the client's numeric status events into calls on an IVoiceFunctionCallback. startVA
 * and wakeUpVA both fill a parameter map with user details and a microphone flag, then hand it
 * with the listener to the client; stopVA, cancelVA and unInitVA forward to the client. If
 * construction throws, client stays null and every instance method then does nothing.
 */
package com.didi.map.sdk.assistant.voiceassist;

import android.content.Context;
import android.content.Intent;

import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.recordsource.AudioRecordManagerWrapper;
import com.didi.map.sdk.assistant.util.Utils;
import com.maprepo.settinguserinfo.UserInfos;
import com.weltetor.didispeech.client.DriverSpeechListener;
import com.weltetor.didispeech.client.DriverSpeechServer;
import com.weltetor.didispeech.factory.AssistantClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class DidiVoiceAssistant extends DefaultVoiceAssistant {

    public AssistantClient client;
    public DriverSpeechListener listener;

    /**
     * Writes into the caller's map, replacing any existing entries with these keys: the provider's
     * user id goes under "uid", and the city id, converted to a string, goes under "urbo".
     */
    public static void addUserInfo(Map params) {
        String uid = UserInfos.getInstance().getProvider().getUserId();
        params.put("uid", uid);
        String urbo = String.valueOf(UserInfos.getInstance().getProvider().getCityId());
        params.put("urbo", urbo);
    }

    public DidiVoiceAssistant(Context context, IVoiceFunctionCallback callback) {
        // Any exception here is swallowed, leaving client and listener null; the null checks in
        // the methods below keep later calls from failing.
        try {
            client = DriverSpeechServer.getInstance(context.getApplicationContext()).createClient("mapClient");
            listener = new DriverSpeechListener() {
                @Override
                public void onEventStatusChange(int status, Object o) {
                    // Events are dropped when no callback was given. Otherwise each listed status
                    // maps to one callback method, for example 1003 delivers the wave value and
                    // 1006 a partial result, and unlisted statuses are ignored.
                    if (callback != null) {
                        switch (status) {
                            case 2002:
                                callback.onWakeUp();
                                break;
                            case 1001:
                                NaviAssistantLogger.getInstance().log2sd("DidiVoiceAssistant", "Asr_Status_Ready: " + status);
                                callback.onReadyToListen();
                                break;
                            case 1003:
                                // The payload is cast to Float and unboxed, so for status 1003 it
                                // must be a non-null Float.
                                callback.onWaveChange((Float) o);
                                break;
                            case 1005:
                                NaviAssistantLogger.getInstance().log2sd("DidiVoiceAssistant", "Asr_Status_Record_End: " + status);
                                callback.onRecordEnd();
                                break;
                            case 1007:
                                NaviAssistantLogger.getInstance().log2sd("DidiVoiceAssistant", "Asr_Status_Results: " + status);
                                callback.onRecordResult(o);
                                break;
                            case 1006:
                                callback.onRecordPartialResult(o);
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onError(int errorType, Object o) {
                    if (callback != null) {
                        callback.onError(errorType);
                    }
                }

                @Override
                public Intent configCallBack() {
                    Intent intent = new Intent();
                    if (Utils.isPsnger()) {
                        intent.putExtra("pid", 27001);
                    } else {
                        intent.putExtra("pid", 27000);
                    }
                    JSONObject jsonObject = new JSONObject();
                    intent.putExtra("app_param", jsonObject.toString());
                    return intent;
                }
            };
        } catch (Exception exception) {
        }
    }

    @Override
    public void startVA(Map param) {
        if (client != null) {
            if (param == null) {
                param = new HashMap();
            }
            addUserInfo(param);
            boolean recording= AudioRecordManagerWrapper.isRecording();
            NaviAssistantLogger.getInstance().log2sd("DidiVoiceAssistant","startVA outerrecording="+recording);
            if (recording) {
                param.put("useMic",false);
            }
            client.start(listener, param);
        }
    }

    @Override
    public void wakeUpVA(Map param) {
        if (client != null) {
            if (param == null) {
                param = new HashMap();
            }
            addUserInfo(param);
            boolean recording=AudioRecordManagerWrapper.isRecording();
            if(recording){
                param.put("useMic",false);
            }
            NaviAssistantLogger.getInstance().log2sd("DidiVoiceAssistant","wakeUpVA outerrecording="+recording);
            client.startAsr(listener, param);
        }
    }

    @Override
    public void stopVA() {
        if (client != null) {
            NaviAssistantLogger.getInstance().log2sd("DidiVoiceAssistant", "stopVA");
            client.stop();
        }
    }

    @Override
    public void cancelVA() {
        if (client != null) {
            NaviAssistantLogger.getInstance().log2sd("DidiVoiceAssistant", "cancelVA");
            client.cancel();
        }
    }

    @Override
    public void unInitVA() {
        if (client != null) {
            NaviAssistantLogger.getInstance().log2sd("DidiVoiceAssistant", "unInitVA");
            client.release();
        }
    }
}
