package com.zenvinia.sdk.app;

/**
 * Pattern and match type of a data part.
 */
public @interface DataPatternMatcherPart {

    String[] pattern() default {};

    int matchType() default 0;
}
