package com.didichuxing.apollo.sdk;

import org.json.JSONObject;

/** A toggle that is not known: off, with an empty experiment. */
public class EmptyToggle implements IToggle {

    private final String name;

    public EmptyToggle() {
        this("");
    }

    public EmptyToggle(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean allow() {
        return false;
    }

    @Override
    public IExperiment getExperiment() {
        return new EmptyExperiment();
    }

    @Override
    public JSONObject getParams() {
        return new JSONObject();
    }
}
