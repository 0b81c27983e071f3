package com.didichuxing.foundation.spi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as an implementation of one or more service interfaces, found at run time by
 * {@link com.didichuxing.foundation.spi.ServiceLoader}. An empty {@code value} means "every
 * interface the class implements". {@code alias} picks one implementation by name; higher
 * {@code priority} comes first.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceProvider {
    Class<?>[] value() default {};

    String alias() default "";

    int priority() default 0;

    int authors() default 0;
}
