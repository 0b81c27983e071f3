/*
 * Holds a result code, message and JSON data, each set through its own setter.
 */
package com.didi.safety.shannon.mananger.callback;

import org.json.JSONObject;

public class SafetyGodResult {

    /**
     * Stays 100 until setCode replaces it.
     */
    private int code = 100;

    private JSONObject data;

    private String message;

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setData(JSONObject data) {
        this.data = data;
    }
}
