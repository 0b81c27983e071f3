package com.zenvinia.sdk.webview.plugin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stands in for the missing web plugin marker com.zenvinia.sdk.webview.plugin.annotation.WebConfig:
 * the topic (name) under which a web page plugin is looked up.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WebConfig {
    String topic();
}
