package com.didichuxing.foundation.net.rpc.http.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** HTTP Delete for a service method: content type (`contentType`, `value` or `a`) and extra header lines (`headers` or `b`). */
@Retention(RetentionPolicy.RUNTIME)
public @interface Delete {
    String contentType() default "";

    String value() default "";

    String a() default "";

    String[] headers() default {};

    String[] b() default {};
}
