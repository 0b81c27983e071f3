package com.didichuxing.kop.utils.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson the KOP client uses: a field that fails to parse is skipped instead of failing the
 * whole answer (see SkipOnErrorTypeAdapter).
 */
public final class KopGsonUtil {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapterFactory(new GsonTypeAdapterFactory())
            .create();

    private KopGsonUtil() {
    }

    public static Gson gson() {
        return GSON;
    }
}
