/*
 * Source-only marker annotation; it is discarded at compile time and never seen at runtime.
 */
package com.didi.aoe.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Source {

}
