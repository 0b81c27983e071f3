package com.didi.unifylogin.base.net;

import com.google.gson.Gson;

import java.util.Map;

/** Writes login request parameters as the JSON body the login server reads. */
public class LoginGsonFormSerializer {
    private final Gson gson = new Gson();

    public String serializeToString(Map<String, String> params) {
        return params == null ? "" : gson.toJson(params);
    }
}
