package com.didi.hummer.register;

import com.didi.casper.hummerfusionadapter.HummerFusionBridge$$Invoker;
import com.didi.hummer.context.HummerContext;

/**
 * Registry of the Casper fusion adapter's component (the build's annotation processing would
 * generate it): the "HummerFusionBridge" that page scripts call into the web fusion bridge.
 */
public final class HummerRegister$$casper_hummerfusionadapter {

    private HummerRegister$$casper_hummerfusionadapter() {
    }

    public static void init(HummerContext context) {
        if (context == null) return;
        context.registerInvoker(new HummerFusionBridge$$Invoker());
    }
}
