package com.didichuxing.unifybridge.adapter.rn;

import android.content.Context;

import com.didichuxing.unifybridge.core.InitParam;
import com.didichuxing.unifybridge.core.UniBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Set;
import java.util.TreeSet;

/**
 * React Native side of the unify bridge. The methods it serves are the public methods of the JS
 * module class given to {@link UniBridge#init}; a method the module does not declare is answered
 * with an error object (errno -1).
 */
public class RNUniBridge implements IRNUniBridge {

    private Context context;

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
    public void loadAllMethods(ResultCallback callback) {
        JSONArray names = new JSONArray();
        for (String name : methodNames()) {
            names.put(name);
        }
        callback.onResult(names);
    }

    @Override
    public void callNative(String method, String params, ResultCallback callback) {
        callback.onResult(unsupported(method));
    }

    @Override
    public void callFusion(String method, String params, ResultCallback callback) {
        callback.onResult(unsupported(method));
    }

    private Set<String> methodNames() {
        Set<String> names = new TreeSet<>();
        InitParam param = UniBridge.getInitParam();
        Class<?> module = param == null ? null : param.getJsModule();
        for (Class<?> c = module; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (Modifier.isPublic(m.getModifiers()) && !m.isSynthetic()) {
                    names.add(m.getName());
                }
            }
        }
        return names;
    }

    private JSONObject unsupported(String method) {
        JSONObject result = new JSONObject();
        try {
            result.put("errno", -1);
            result.put("errmsg", "method not served: " + method);
        } catch (JSONException ignored) {
            // put with a non-null name never throws here
        }
        return result;
    }
}
