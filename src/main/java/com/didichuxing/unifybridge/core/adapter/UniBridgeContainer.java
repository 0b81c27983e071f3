package com.didichuxing.unifybridge.core.adapter;

import android.content.Context;

import com.didichuxing.ui.core.UIHandler;
import com.didichuxing.unifybridge.core.callback.UniBridgeCallback;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The page a bridge module runs in (a web view, an RN view, ...): its context, the listeners JS
 * registered for page events (by event name), and the handler that updates its UI.
 */
public interface UniBridgeContainer {
    Context getContext();

    Map<String, List<UniBridgeCallback<JSONObject>>> getPageEvents();

    UIHandler getUIHandler();
}
