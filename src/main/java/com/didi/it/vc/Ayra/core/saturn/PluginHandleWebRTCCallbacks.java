/*
 * Bundles the media constraints, a JSON message and a call-enabled flag for a WebRTC plugin
 * operation, all fixed at construction. Its error and success handlers are empty, so results
 * reported to this object are dropped.
 */
package com.didi.it.vc.Ayra.core.saturn;

import android.content.Context;

import com.didi.it.vc.Ayra.interfaces.saturn.IPluginHandleWebRTCCallbacks;
import com.didi.it.vc.Ayra.models.SaturnMediaConstraints;

import org.json.JSONObject;
import org.webrtc.EglBase;

public class PluginHandleWebRTCCallbacks implements IPluginHandleWebRTCCallbacks {

    private final JSONObject message;
    private final SaturnMediaConstraints constraints;
    private final boolean enabled;

    public PluginHandleWebRTCCallbacks(SaturnMediaConstraints constraints, JSONObject message, boolean enabled){
        this.message = message;
        this.constraints = constraints;
        this.enabled = enabled;
    }

    @Override
    public final JSONObject getMessage() { return this.message; }

    @Override
    public final SaturnMediaConstraints getConstraints() { return this.constraints; }

    /**
     * The primitive flag is autoboxed, so this never returns null.
     */
    @Override
    public final Boolean isCallEnabled() {return this.enabled;}

    @Override
    public void onCallbackError(String error) { }

    @Override
    public final void onSuccess(JSONObject jsep) { }

    /**
     * No EGL context is supplied; this and getAndroidContext both return null.
     */
    @Override
    public final EglBase.Context getEglContext() {
        return null;
    }

    @Override
    public final Context getAndroidContext() {
        return null;
    }

}
