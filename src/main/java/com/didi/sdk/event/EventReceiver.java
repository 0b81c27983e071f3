package com.didi.sdk.event;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stands in for the store bus's receiver mark: a one-argument method taking an Event type. The
 * delivery thread may be given as value, threadMode or a (the same setting under three names; the
 * first one that is not PostThread counts).
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventReceiver {
    ThreadMode value() default ThreadMode.PostThread;

    ThreadMode threadMode() default ThreadMode.PostThread;

    ThreadMode a() default ThreadMode.PostThread;
}
