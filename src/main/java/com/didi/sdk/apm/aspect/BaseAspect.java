/*
 * Formats an AspectJ source location as the enclosing type name, a colon, and the line number.
 */
package com.didi.sdk.apm.aspect;

import org.aspectj.lang.reflect.SourceLocation;

class BaseAspect {

    static String getDisplaySourceLocation(SourceLocation sl) {
        return sl.getWithinType().getName() + ":" + sl.getLine();
    }
}
