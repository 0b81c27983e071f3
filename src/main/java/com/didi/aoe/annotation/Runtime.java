/*
 * Marker annotation kept only in source; the compiler drops it from class files.
 */
package com.didi.aoe.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Runtime {
}
