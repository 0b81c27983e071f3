package com.didi.onehybrid.jsbridge;

import org.json.JSONArray;
import org.json.JSONObject;

/** One call from a page: which module's function, with which arguments, answered to which callback. */
public class InvokeMessage {
    public String traceId = "";
    public String moduleName = "";
    public String functionName = "";
    public JSONArray args = new JSONArray();
    public String callbackId = "";

    public String moduleName() { return moduleName; }

    public String functionName() { return functionName; }

    public String getTraceId() { return traceId; }

    public JSONArray getArgs() { return args; }

    public String getCallbackId() { return callbackId; }

    /** The arguments as Java values for a bridge method (JSON null becomes null). */
    public Object[] getArgsForNative() {
        Object[] result = new Object[args == null ? 0 : args.length()];
        for (int i = 0; i < result.length; i++) {
            Object v = args.opt(i);
            result[i] = v == JSONObject.NULL ? null : v;
        }
        return result;
    }

    /** Reads {"module","method","arguments":[...],"callbackId"}; missing keys stay empty. */
    public static InvokeMessage fromJson(JSONObject o) {
        InvokeMessage m = new InvokeMessage();
        if (o == null) {
            return m;
        }
        m.moduleName = o.optString("module", "");
        m.functionName = o.optString("method", "");
        JSONArray a = o.optJSONArray("arguments");
        m.args = a == null ? new JSONArray() : a;
        m.callbackId = o.optString("callbackId", "");
        m.traceId = o.optString("traceId", "");
        return m;
    }

    @Override
    public String toString() {
        return moduleName + "." + functionName + args;
    }
}
