/*
 * Builds small JSONObject payloads, each holding one msg string, that ComponentStack hands to the
 * page listener: when no component can run, when a group commit fails without data, or on another
 * error. A JSONException from put is printed, and the object is still returned.
 */
package com.didi.greatwall.frame.manager;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultJson {
    /**
     * 无可执行组件列表，流程直接走完
     */
    static JSONObject noExecutableComponents(Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put("msg", "无可执行的组件列表");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 网络错误封装
     */
    static JSONObject networkError(Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put("msg", "执行过程中，发生网络请求错误");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    static JSONObject otherError(Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put("msg", "其他错误");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
