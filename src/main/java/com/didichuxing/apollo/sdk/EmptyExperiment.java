package com.didichuxing.apollo.sdk;

import org.json.JSONObject;

/** The experiment of a toggle that has none: every parameter gives its default. */
public class EmptyExperiment implements IExperiment {

    @Override
    public String getName() {
        return "";
    }

    @Override
    public JSONObject getParams() {
        return new JSONObject();
    }

    @Override
    public <T> T getParam(String key, T defaultValue) {
        return defaultValue;
    }
}
