package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.render.component.view.Invoker;

/**
 * Registry of the lib_dynamic module's page components (the build's annotation processing would
 * generate it): init puts each component invoker into a page context. Invokers are named so that a
 * module left out of the build is skipped.
 */
public final class HummerRegister$$lib_dynamic {
    private static final String[] INVOKERS = {
            "com.lorretro.libdynamic.bridge.KFHummerBridge$$Invoker",
    };

    private HummerRegister$$lib_dynamic() {
    }

    public static void init(HummerContext context) {
        if (context == null) return;
        for (String name : INVOKERS) {
            try {
                Object invoker = Class.forName(name).getDeclaredConstructor().newInstance();
                if (invoker instanceof Invoker) context.registerInvoker((Invoker) invoker);
            } catch (ReflectiveOperationException | LinkageError e) {
                // component module absent from this build
            }
        }
    }
}
