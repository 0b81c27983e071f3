/*
 * Runtime-retained annotation for classes only, carrying one required page tag string that code
 * can read back by reflection.
 */
package com.zenvinia.sdk.graystyle.strategy.normal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface GreyStyleSupport {
    String pageTag();
}
