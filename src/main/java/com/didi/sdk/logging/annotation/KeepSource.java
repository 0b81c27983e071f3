package com.didi.sdk.logging.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stands in for the logging library's marker: the annotated API keeps its names. */
@Retention(RetentionPolicy.CLASS)
public @interface KeepSource {
}
