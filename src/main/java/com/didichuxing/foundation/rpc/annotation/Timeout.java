package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Timeouts (milliseconds) for the calls of a service or method; 0 keeps the client's. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Timeout {
    long value() default 0;

    long a() default 0;

    long millis() default 0;

    long connectTimeout() default 0;

    long readTimeout() default 0;

    long writeTimeout() default 0;
}
