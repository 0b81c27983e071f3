package com.didichuxing.unifybridge.adapter.rn;

import android.content.Context;

import com.didichuxing.ui.core.UIHandler;
import com.didichuxing.unifybridge.core.UniBridge;
import com.didichuxing.unifybridge.core.adapter.UniBridgeContainer;
import com.didichuxing.unifybridge.core.callback.UniBridgeCallback;
import com.didichuxing.unifybridge.core.core.UniBridgeCore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * React Native side of the unify bridge. Calls are served, as on the web side, by the JS module
 * class given to {@link UniBridge#init}, made for this bridge as its container; a method the module
 * does not declare is answered with an error object (errno -1).
 */
public class RNUniBridge implements IRNUniBridge, UniBridgeContainer {

    private Context context;
    private final Map<String, List<UniBridgeCallback<JSONObject>>> pageEvents = new HashMap<>();
    private UniBridgeCore core;

    public RNUniBridge() {
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public Map<String, List<UniBridgeCallback<JSONObject>>> getPageEvents() {
        return pageEvents;
    }

    @Override
    public UIHandler getUIHandler() {
        return null;
    }

    private UniBridgeCore core() {
        if (core == null) {
            core = new UniBridgeCore(this);
        }
        return core;
    }

    @Override
    public void loadAllMethods(ResultCallback callback) {
        core().loadAllMethods(names -> {
            callback.onResult(names);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void callNative(String method, String params, ResultCallback callback) {
        JSONObject json;
        try {
            json = new JSONObject(params);
        } catch (JSONException | NullPointerException e) {
            json = new JSONObject();
        }
        core().realCallNative(method, json, result -> {
            callback.onResult(result);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void callFusion(String method, String params, ResultCallback callback) {
        callNative(method, params, callback);
    }
}
