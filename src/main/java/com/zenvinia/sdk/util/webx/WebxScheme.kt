/*
 * Class-only annotation holding one scheme string, kept at runtime so reflection can read it.
 */
package com.zenvinia.sdk.util.webx

import kotlin.annotation.AnnotationRetention.RUNTIME
import kotlin.annotation.AnnotationTarget.CLASS

@Target(CLASS)
@Retention(RUNTIME)
annotation class WebxScheme(val scheme: String)
