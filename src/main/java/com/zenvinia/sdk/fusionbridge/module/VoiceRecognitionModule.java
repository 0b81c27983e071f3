/*
 * Connects a speech recognition client to a web page. stopRecognition and cancelRecognition store
 * the page's callback and forward the call to the shared client instance. Events come back through
 * the listener methods: result statuses are sent as {"data": parsed origin_result}, and errors as
 * error_type, error_code and optional data. The callback is never cleared, so every later event
 * goes to the last one stored.
 */
package com.zenvinia.sdk.fusionbridge.module;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.speech.asr.VoiceClientStatusChangeListener;
import com.didi.speech.asr.VoiceRecognitionClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Set;

public class VoiceRecognitionModule extends BaseHybridModule implements VoiceClientStatusChangeListener {

    private static final String TAG = "VoiceRecognitionModule";
    private CallbackFunction callbackFunction;
    private Context context;
    /**
     * Logging of events and outgoing JSON happens only when this is true.
     */
    private boolean debug = false;
    private VoiceRecognitionClient client;

    public VoiceRecognitionModule(HybridableContainer hybridableContainer) {
        super(hybridableContainer);
        context = hybridableContainer.getActivity();
        // One shared client is fetched for the activity context, so modules in other containers
        // may drive the same instance.
        client = VoiceRecognitionClient.getInstance(context);
    }

    public void stopRecognition(JSONObject jsonObject, CallbackFunction callbackFunction) {
        // When there is no client, the callback is not replaced and the request does nothing.
        if (client != null) {
            this.callbackFunction = callbackFunction;
            client.stopRecognition();
        }
    }

    public void cancelRecognition(JSONObject jsonObject, CallbackFunction callbackFunction) {
        if (client != null) {
            this.callbackFunction = callbackFunction;
            client.cancelRecognition();
        }
    }

    @Override
    public void onClientStatusChange(int status, Object obj) {
        if (debug) {
            Log.d(TAG, " onClientStatusChange  status = " + status + ", obj = " + obj);
        }
        // only result statuses are forwarded to the page
        if (callbackFunction != null && (status == 1007 || status == 1008 || status == 1009)) {
            try {
                // call stays null when obj is not a Bundle or origin_result is not valid JSON, and
                // then nothing is sent.
                JSONObject call = null;
                try {
                    if (obj instanceof Bundle) {
                        Bundle data = (Bundle) obj;
                        String origin = data.getString("origin_result");
                        JSONObject netOrigin = new JSONObject(origin);
                        call = new JSONObject();
                        call.putOpt("data", netOrigin);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (debug) {
                    Log.d(TAG, call + "   <--- h5 callback json");
                }
                if (call != null) {
                    callbackFunction.a(call);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onError(int errorType, int errorCode, Object obj) {
        if (callbackFunction != null) {
            JSONObject error = new JSONObject();
            try {
                error.put("error_type", errorType);
                error.put("error_code", errorCode);
                try {
                    if (obj instanceof Bundle) {
                        Bundle data = (Bundle) obj;
                        JSONObject json = new JSONObject();
                        // Each Bundle entry is copied under its own key. If one put fails, copying
                        // stops, data is left out, and error_type and error_code are still sent.
                        Set<String> keySet = data.keySet();
                        Iterator<String> iterator = keySet.iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            Object object = data.get(key);
                            json.put(key, object);
                        }
                        error.put("data", json);
                    } else if (obj != null) {
                        error.put("data", obj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (debug) {
                    Log.d(TAG, error + "   <--- h5 callback json");
                }
                callbackFunction.a(error);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public void startRecognition(JSONObject jsonObject, CallbackFunction callbackFunction) {
    }
}
