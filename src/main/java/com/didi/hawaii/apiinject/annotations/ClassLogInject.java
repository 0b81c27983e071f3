package com.didi.hawaii.apiinject.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Applies to types. Kept in class files but not visible to reflection at run time.
 */
@Target(ElementType.TYPE)//修饰接口 / class
@Retention(RetentionPolicy.CLASS)
public @interface ClassLogInject {
    /** java.lang.reflect.Modifier bits of the methods whose calls get logged. */
    int methodModifiers() default 0;

    /** Regular expression the names of those methods must match. */
    String methodReg() default "";
}
