/*
 * Marks the start-up DSL, so Kotlin limits implicit outer receivers inside nested blocks.
 */
package com.didi.sdk.app.initialize.config

import kotlin.DslMarker

@DslMarker
@Retention(AnnotationRetention.RUNTIME)
annotation class InitDslMarker
