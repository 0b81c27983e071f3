package com.didi.usercenter.net.pojo;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Query parameters of a profile request: the user's phone and session token. */
public class UserInfoReqParam {
    private final String phone;
    private final String token;

    /** Language of the answer (a locale code such as "zh-CN"); null leaves it to the server. */
    private String lang;

    public UserInfoReqParam(Context context, String phone, String token) {
        this.phone = phone;
        this.token = token;
    }

    public UserInfoReqParam(Context context, String phone, String token, String lang) {
        this(context, phone, token);
        this.lang = lang;
    }

    public Map<String, String> getBaseMap() {
        Map<String, String> map = new HashMap<>();
        if (phone != null) map.put("phone", phone);
        if (token != null) map.put("token", token);
        if (lang != null) map.put("lang", lang);
        return map;
    }
}
