package com.didiglobal.rabbit.huc;

import androidx.annotation.Nullable;

import okhttp3.Request;

/**
 * Marks requests that came in through the HttpURLConnection hook (see {@link DidiUrlFactory}) with
 * a tag of this type.
 */
public final class Hook {

    private Hook() {
    }

    public static boolean fromHook(@Nullable Request request) {
        return request != null && request.tag(Hook.class) != null;
    }
}
