package com.didichuxing.apollo.sdk;

import org.json.JSONObject;

/**
 * A remote feature toggle: whether it is on for this user, and its experiment parameters.
 * Each member also answers to its short name (a = name, b = allow, c = experiment,
 * f = params); an implementation overrides one name of each pair.
 */
public interface IToggle {

    default String getName() {
        return a();
    }

    default boolean allow() {
        return b();
    }

    default IExperiment getExperiment() {
        return c();
    }

    /** The experiment's parameters as JSON. */
    default JSONObject getParams() {
        return f();
    }

    /** Sampling rate for logging this toggle's use; 0 when not given. */
    default int getLogRate() {
        return 0;
    }

    /** The cache plan the server gave for this toggle; 0 when not given. */
    default int getCachePlan() {
        return 0;
    }

    /** The toggle as the server sent it, or null when not known. */
    default JSONObject getJsonObject() {
        return null;
    }

    default boolean isEnabled() {
        return allow();
    }

    default boolean isOn() {
        return allow();
    }

    default String a() {
        return getName();
    }

    default boolean b() {
        return allow();
    }

    default IExperiment c() {
        return getExperiment();
    }

    /** Version numbers of the toggle when known, else null. */
    default Integer d() {
        return null;
    }

    default Integer e() {
        return null;
    }

    default JSONObject f() {
        return getParams();
    }
}
