package com.didichuxing.apollo.sdk;

import org.json.JSONObject;

/** The experiment group of a toggle, with its parameters. */
public interface IExperiment {

    String getName();

    JSONObject getParams();

    /** The group this user hit: the experiment group's name. */
    default String getHitGroup() {
        return getName();
    }

    /** The key of this experiment group for reports: its "test_key" parameter, else the group's name. */
    default String getTestKey() {
        return getStringParam("test_key", getName());
    }

    /** The parameter converted to the default value's type; the default when absent or not convertible. */
    <T> T getParam(String key, T defaultValue);

    /** Short name of {@link #getParam}. */
    default <T> T a(String key, T defaultValue) {
        return getParam(key, defaultValue);
    }

    default int getIntParam(String key, int defaultValue) {
        return getParam(key, defaultValue);
    }

    default long getLongParam(String key, long defaultValue) {
        return getParam(key, defaultValue);
    }

    default double getDoubleParam(String key, double defaultValue) {
        return getParam(key, defaultValue);
    }

    default String getStringParam(String key, String defaultValue) {
        return getParam(key, defaultValue);
    }

    /** This group as JSON: its "name" and its "params" object (empty when it has none). */
    default JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", getName());
            JSONObject params = getParams();
            json.put("params", params != null ? params : new JSONObject());
        } catch (org.json.JSONException ignored) {
            // put only throws for non-finite numbers or a null key, neither of which occurs here.
        }
        return json;
    }
}
