package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Path appended to the base URL, on a service interface or method (`value` or short name `a`). */
@Retention(RetentionPolicy.RUNTIME)
public @interface Path {
    String value() default "";

    String a() default "";
}
