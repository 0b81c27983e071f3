/*
 * Annotation with two int type constants, 0 and 1, kept in class files but not visible at runtime.
 */
package com.sdk.address.address;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface MiniBusType {

    int TYPE_MINI_BUS = 0;

    int TYPE_INTELLI_BUS = 1;
}
