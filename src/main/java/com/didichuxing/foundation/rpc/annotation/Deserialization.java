package com.didichuxing.foundation.rpc.annotation;

import com.didichuxing.foundation.io.Deserializer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Deserializer class for a service method's response (`value` or its short name `a`). */
@Retention(RetentionPolicy.RUNTIME)
public @interface Deserialization {
    Class<? extends Deserializer> value() default Deserializer.class;

    Class<? extends Deserializer> a() default Deserializer.class;
}
