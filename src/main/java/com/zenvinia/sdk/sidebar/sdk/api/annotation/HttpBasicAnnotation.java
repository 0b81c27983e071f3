/*
 * Marker annotation with no members, kept at runtime so reflection can find it on classes and
 * interfaces.
 */
package com.zenvinia.sdk.sidebar.sdk.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface HttpBasicAnnotation {}
