package com.didi.usercenter.net.pojo;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Query parameters of a profile request: the user's phone and session token. */
public class UserInfoReqParam {
    private final String phone;
    private final String token;

    public UserInfoReqParam(Context context, String phone, String token) {
        this.phone = phone;
        this.token = token;
    }

    public Map<String, String> getBaseMap() {
        Map<String, String> map = new HashMap<>();
        if (phone != null) map.put("phone", phone);
        if (token != null) map.put("token", token);
        return map;
    }
}
