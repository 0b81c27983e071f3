package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Binds an argument to a URL query parameter; an unnamed Map or bean is spread into its entries. */
@Retention(RetentionPolicy.RUNTIME)
public @interface QueryParameter {
    String value() default "";

    String a() default "";

    String mapToForm() default "";
}
