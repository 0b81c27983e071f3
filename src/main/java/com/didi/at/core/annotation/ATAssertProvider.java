package com.didi.at.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标识一个检测方法
 */

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface ATAssertProvider {
}
