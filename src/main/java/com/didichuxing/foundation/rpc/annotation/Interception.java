package com.didichuxing.foundation.rpc.annotation;

import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Extra interceptors for the calls of a service or method. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Interception {
    Class<? extends RpcInterceptor>[] value() default {};

    Class<? extends RpcInterceptor>[] a() default {};
}
