package com.sdk.poibase.store;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtil {
    /**
     * One shared Gson with default settings; a Gson instance is thread-safe once built, so a
     * single static copy serves every caller.
     */
    private static final Gson gson = new GsonBuilder()
                .create();

}
