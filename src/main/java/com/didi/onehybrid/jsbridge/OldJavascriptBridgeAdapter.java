package com.didi.onehybrid.jsbridge;

import org.json.JSONObject;

/**
 * Serves pages written for the earlier bridge scripts: a call sent as a JSON object with "module"
 * and "method" (the previous protocol), or as the raw call text (the ancient one). Both run through
 * the page's bridge invoker.
 */
public class OldJavascriptBridgeAdapter {
    private final IBridgeInvoker bridgeInvoker;

    public OldJavascriptBridgeAdapter(IBridgeInvoker bridgeInvoker) {
        this.bridgeInvoker = bridgeInvoker;
    }

    /** The message is a call of the previous protocol. */
    public boolean matchPreviousBridgeProtocol(JSONObject message) {
        return message != null && message.has("module") && message.has("method");
    }

    /** Runs a previous-protocol call; its answer goes back through the call's callback. */
    public void handleInvokeOfPreviousJS(JSONObject message) {
        if (bridgeInvoker != null && message != null) {
            bridgeInvoker.invokeNativeMethod("", message.toString());
        }
    }

    /** Runs an ancient-protocol call and gives its result as text ("" when none). */
    public String handleInvokeFromAncientJS(String message) {
        if (bridgeInvoker == null || message == null) {
            return "";
        }
        Object result = bridgeInvoker.invokeNativeMethod("", message);
        return result == null ? "" : String.valueOf(result);
    }
}
