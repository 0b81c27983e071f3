package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Binds an argument to a {name} segment of the path. */
@Retention(RetentionPolicy.RUNTIME)
public @interface PathParameter {
    String value() default "";

    String a() default "";
}
