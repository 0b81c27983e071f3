/*
 * Holds the SDK start parameters. The Builder captures the application context and a JSONObject.
 * The constructor then reads token, greatId, data, debug, debugEnv and step out of that object
 * once, each with a typed default. optParam stays public for reading other keys.
 */
package com.didi.greatwall.frame.manager;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化sdk时候的参数
 */
public class GreatWallParams {

    /**
     * context对象
     */
    private final Context context;
    /**
     * token，唯一标识
     */
    private final String token;
    private final String greatId;
    /**
     * extra字段
     */
    private final String data;
    /**
     * 扩展参数，JSON格式
     */
    private final JSONObject params;
    /**
     * 是否开启调试模式
     */
    private final boolean debug;
    /**
     * 调试模式下集成方需要使用的环境类型
     */
    private final String debugEnv;
    /**
     * 业务流程步骤
     */
    private final String step;

    /**
     * Fields are fixed at build time. A later change to the JSONObject does not update token,
     * debug or the others, though getParams still returns that same object.
     */
    private GreatWallParams(Builder builder) {
        this.context = builder.context;
        this.params = builder.params;

        this.token = (String) optParam("token", "");
        this.greatId = (String) optParam("greatId", "");
        this.data = (String) optParam("data", "");
        this.debug = (boolean) optParam("debug", false);
        this.debugEnv = (String) optParam("debugEnv", "");
        this.step = (String) optParam("step", "");
    }

    /**
     * Picks the JSONObject accessor from the runtime type of the default, so the default also sets
     * the result type. optParam("debug", false) with no debug key yields false, and with a null
     * params object the default is returned as is. A default of any other type, including null,
     * falls back to opt and returns the raw value or null.
     */
    public final <T> Object optParam(String key, T value) {
        if (this.params != null) {
            // 类型转化
            if (value instanceof String) {
                return this.params.optString(key, (String) value);
            }
            if (value instanceof Integer) {
                return this.params.optInt(key, (Integer) value);
            }
            if (value instanceof Boolean) {
                return this.params.optBoolean(key, (Boolean) value);
            }
            if (value instanceof Long) {
                return this.params.optLong(key, (Long) value);
            }
            if (value instanceof Double) {
                return this.params.optDouble(key, (Double) value);
            }
            return this.params.opt(key);
        } else {
            return value;
        }
    }

    public final Context getContext() {
        return this.context;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getGreatId() {
        return this.greatId;
    }

    public final String getData() {
        return this.data;
    }

    public final JSONObject getParams() {
        return params;
    }

    public final boolean isDebug() {
        return this.debug;
    }


    public final String getStep() {
        return this.step;
    }

    public final String getDebugEnv() {
        return this.debugEnv;
    }

    /**
     * Serializes every field except the context into a JSON string, with params nested as an
     * object.
     */
    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("greatId", this.greatId);
            object.put("token", this.token);
            object.put("data", this.data);
            object.put("debug", this.debug);
            object.put("debugEnv", this.debugEnv);
            object.put("step", this.step);
            object.put("params", this.params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    public static final class Builder {

        /**
         * context对象
         */
        private Context context;
        /**
         * 业务扩展字段
         */
        private JSONObject params;

        public Builder(Context context) {
            // Whatever Context is passed, getContext later returns its application context.
            this.context = context.getApplicationContext();
        }

        /**
         * params may be left unset or null, and each field then takes its default in the
         * constructor.
         */
        public final Builder setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public final GreatWallParams build() {
            return new GreatWallParams(this);
        }
    }
}
