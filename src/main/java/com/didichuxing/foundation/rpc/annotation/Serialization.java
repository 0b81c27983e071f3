package com.didichuxing.foundation.rpc.annotation;

import com.didichuxing.foundation.io.Serializer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Serializer class for a service method's request body (`value` or its short name `a`). */
@Retention(RetentionPolicy.RUNTIME)
public @interface Serialization {
    Class<? extends Serializer> value() default Serializer.class;

    Class<? extends Serializer> a() default Serializer.class;
}
