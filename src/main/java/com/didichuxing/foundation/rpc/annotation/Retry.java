package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** How many times a failed call is tried again. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Retry {
    int value() default 0;

    int a() default 0;
}
