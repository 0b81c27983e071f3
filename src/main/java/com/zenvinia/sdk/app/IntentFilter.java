package com.zenvinia.sdk.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stands in for the missing receiver filter annotation com.zenvinia.sdk.app.IntentFilter: put on a
 * DidiBroadcastReceiver service provider, it says which in-app broadcasts the receiver gets:
 * the actions, the data scheme ({@link #name}, e.g. "OneReceiver"), the host and the paths.
 * BroadcastSender.register() reads it at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IntentFilter {
    String[] actions() default {};

    String name() default "";

    DataAuthority authority() default @DataAuthority;

    DataPatternMatcherPart[] paths() default {};
}
