package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Binds an argument to a request body field; an unnamed Map or bean is spread into its entries. */
@Retention(RetentionPolicy.RUNTIME)
public @interface BodyParameter {
    String value() default "";

    String a() default "";
}
