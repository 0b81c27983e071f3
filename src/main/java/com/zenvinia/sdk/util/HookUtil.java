/*
 * Provides one shared static logger that any class can call directly.
 */
package com.zenvinia.sdk.util;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public final class HookUtil {
    /**
     * Created once, when the class is first loaded, from these two names.
     */
    public static final Logger logger = LoggerFactory.getLogger("HookUtil", "main");
}
