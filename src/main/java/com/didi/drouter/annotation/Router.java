package com.didi.drouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stands in for the router library's route annotation: marks an Activity, Fragment, View or
 * IRouterHandler as the target of scheme://host/path. Kept at runtime so RouterStore can read it
 * from the classes listed in loader.host.RouterLoader.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Router {
    String scheme() default "";

    String host() default "";

    String path() default "";

    /** Thread hint of the handler (0 = caller's thread); requests run inline here. */
    int thread() default 0;
}
