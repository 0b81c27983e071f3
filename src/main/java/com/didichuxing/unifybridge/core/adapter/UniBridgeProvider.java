package com.didichuxing.unifybridge.core.adapter;

import android.content.Context;

/**
 * A container kind (web, RN, ...) that serves the bridge; found through SPI. init gets the
 * application context, export registers the container's bridge module under the given name.
 */
public interface UniBridgeProvider {
    void init(Context appContext);

    void export(String exportName);
}
