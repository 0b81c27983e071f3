package com.didichuxing.apollo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

/** Extra query parameters the app adds to the toggle request. */
public class RequestParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    public void addParam(String name, String value) {
        if (name != null && value != null) {
            params.put(name, value);
        }
    }

    public Map<String, String> getParams() {
        return params;
    }
}
