package com.zenvinia.sdk.app.navigation.interceptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stands in for the missing navigation interceptor filter com.zenvinia.sdk.app.navigation.interceptor.InterceptorFilter:
 * on an INavigationInterceptor service, it names the links (schemes, hosts — "*" for any — and
 * paths) the interceptor handles; OneNavigation reads it at run time. Higher priority runs first.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InterceptorFilter {
    String[] scheme() default {};

    String[] host() default {};

    String[] path() default {};

    int priority() default 0;
}
