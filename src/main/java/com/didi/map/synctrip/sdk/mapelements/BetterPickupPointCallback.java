package com.didi.map.synctrip.sdk.mapelements;

import kotlin.jvm.functions.Function2;

/**
 * Hands the better pick-up point JSON and its flag to the function the trip controller set
 * (type 1: the route answer's better point; a null point when the driver has arrived).
 */
public class BetterPickupPointCallback {
    private final Function2<String, Boolean, Void> function;
    private final int type;

    public BetterPickupPointCallback(Function2<String, Boolean, Void> function, int type) {
        this.function = function;
        this.type = type;
    }

    public void invoke(String betterPoint, boolean flag) {
        if (function != null) {
            function.invoke(betterPoint, flag);
        }
    }
}
