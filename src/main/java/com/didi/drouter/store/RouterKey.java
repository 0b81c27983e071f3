package com.didi.drouter.store;

import com.didi.drouter.utils.TextUtils;

/** Stands in for the router library's key of a dynamically registered handler (its uri key). */
public final class RouterKey {
    final String uri;

    private RouterKey(String uri) {
        this.uri = uri;
    }

    public static RouterKey build(String uri) {
        return new RouterKey(TextUtils.getUriKey(uri).toString());
    }
}
