package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Transport (e.g. a certificate-pinned socket setup) for the calls of a service. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Transportation {
    Class<?>[] value() default {};

    Class<?>[] b() default {};

    Class<?>[] transporter() default {};
}
