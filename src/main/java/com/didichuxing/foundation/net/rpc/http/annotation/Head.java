package com.didichuxing.foundation.net.rpc.http.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** HTTP Head for a service method, with extra header lines ("Name: value"). */
@Retention(RetentionPolicy.RUNTIME)
public @interface Head {
    String[] headers() default {};

    String[] b() default {};
}
