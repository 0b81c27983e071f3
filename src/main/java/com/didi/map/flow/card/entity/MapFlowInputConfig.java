/*
 * Wraps the card's control callback, exposed read-only through getCallback.
 */
package com.didi.map.flow.card.entity;

public class MapFlowInputConfig {
    private MapFlowControllCallback callback;

    public final MapFlowControllCallback getCallback() {
        return callback;
    }
}
