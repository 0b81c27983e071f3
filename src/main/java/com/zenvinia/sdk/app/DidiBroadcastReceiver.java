package com.zenvinia.sdk.app;

import android.content.Intent;

/**
 * Receives broadcasts delivered to a business context.
 */
public abstract class DidiBroadcastReceiver {
    /**
     * Protected, so only subclasses and classes in this package can call it. Each intent arrives
     * together with its business context.
     */
    protected abstract void onReceive(BusinessContext ctx, Intent intent);
}
