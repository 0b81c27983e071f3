package com.didi.it.vc.Ayra.interfaces.saturn;

import android.content.Context;

import com.didi.it.vc.Ayra.models.SaturnMediaConstraints;

import org.json.JSONObject;
import org.webrtc.EglBase;

/**
 * A WebRTC offer/answer on a plugin handle: message, media constraints and render contexts.
 */
public interface IPluginHandleWebRTCCallbacks extends ISaturnCallbacks {

    JSONObject getMessage();

    SaturnMediaConstraints getConstraints();

    Boolean isCallEnabled();

    void onSuccess(JSONObject jsep);

    EglBase.Context getEglContext();

    Context getAndroidContext();
}
