package com.didi.safety.onesdk;

import org.json.JSONObject;

/** What a verification run ends with: a code, its message and the server's result data. */
public class CollectResult {
    public int code;
    public String message;
    public JSONObject result;
    public String oneId;
    /** "1" when the result came from the in-page face plan, else "0". */
    public String source;
    public String processType;
    public com.didi.safety.onesdk.biometric.AUTHENTICATION_TYPE authenticationType;

    public CollectResult(int code, String message, JSONObject result) {
        this.code = code;
        this.message = message;
        this.result = result;
    }

    public void setOneId(String oneId) {
        this.oneId = oneId;
    }

    @Override
    public String toString() {
        return "CollectResult{code=" + code + ", message=" + message + ", result=" + result + "}";
    }
}
