package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The thread a callback is answered on. */
@Retention(RetentionPolicy.RUNTIME)
public @interface TargetThread {
    ThreadType value() default ThreadType.MAIN;

    ThreadType a() default ThreadType.MAIN;
}
