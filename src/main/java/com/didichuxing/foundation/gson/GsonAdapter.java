package com.didichuxing.foundation.gson;

import com.google.gson.Gson;

/** Holds the shared Gson used by the Gson serializers. */
public class GsonAdapter {

    private static final Gson GSON = new Gson();

    public Gson getGson() {
        return GSON;
    }
}
