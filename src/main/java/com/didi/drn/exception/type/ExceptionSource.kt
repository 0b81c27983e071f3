package com.didi.drn.exception.type

/**
 * Maps each exception source to a report string; JAVA and NATIVE both report as "native".
 */
enum class ExceptionSource(val source: String) {
    JAVA("native"), JS("js"), NATIVE("native")
}
