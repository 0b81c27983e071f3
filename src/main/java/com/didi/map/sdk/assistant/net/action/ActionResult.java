package com.didi.map.sdk.assistant.net.action;

import com.didi.map.sdk.assistant.action.bean.OpenUrlAction;
import com.didi.map.sdk.assistant.nav.ActionExecResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The action the server understood from what the user said: its name, its properties (a JSON
 * text), what to say after it, and whether to keep listening.
 */
public class ActionResult implements Serializable {
    public String action;
    public String action_Property;
    public String actionSuccTts;
    public String actionFailTts;
    public String actionSkipTts;
    /** 1 when the assistant keeps listening after the action. */
    public int keep_listen;
    public String keepListenTip;
    public String sessionId;
    public String session_info;
    /** How carrying out the action went; set by the executor. */
    public transient ActionExecResult executResult;

    /** "up" or "down" for a volume action; null otherwise. */
    public String getVolumeAction() {
        return property("volume");
    }

    /** "up" or "down" for a brightness action; null otherwise. */
    public String getBrightAction() {
        return property("bright");
    }

    /** What a chat action is about; null otherwise. */
    public String getChatPurpose() {
        return property("chat_purpose");
    }

    /** The page an open-url action opens; null when the properties name none. */
    public OpenUrlAction getOpenUrlAction() {
        JSONObject json = properties();
        if (json == null || !json.has("url")) {
            return null;
        }
        OpenUrlAction openUrlAction = new OpenUrlAction();
        openUrlAction.url = json.optString("url", null);
        openUrlAction.type = json.optInt("type");
        return openUrlAction;
    }

    private String property(String key) {
        JSONObject json = properties();
        return json == null ? null : json.optString(key, null);
    }

    private JSONObject properties() {
        if (action_Property == null || action_Property.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(action_Property);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "ActionResult{action=" + action + ", keep_listen=" + keep_listen + ", sessionId=" + sessionId + "}";
    }
}
