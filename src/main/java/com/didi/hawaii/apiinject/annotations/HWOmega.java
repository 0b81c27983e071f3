package com.didi.hawaii.apiinject.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Applies to fields. Kept in class files but not visible to reflection at run time.
 */
@Target(ElementType.FIELD) // 修饰字段
@Retention(RetentionPolicy.CLASS)
public @interface HWOmega {
    /** What the tracked event is about. */
    String desc() default "";
}
