package com.didi.safety.god;

import org.json.JSONObject;

public interface IClientAppFunction {
    void dispatchString(String param);
    void dispatchJson(JSONObject jsonObject);
}
