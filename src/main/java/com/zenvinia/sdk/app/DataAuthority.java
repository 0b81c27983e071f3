/*
 * Declared without @Retention, so it has class retention and cannot be read by reflection at run
 * time; host defaults to an empty string and port to -1.
 */
package com.zenvinia.sdk.app;

public @interface DataAuthority {

    String host() default "";

    int port() default -1;

}
