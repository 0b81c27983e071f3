package com.didi.sdk.app.initialize.config

/**
 * 提供DSL容器
 */
@InitDslMarker
interface IDAGInitContainer {

    /** Declares the start-up tasks and runs them. */
    fun start(application: android.app.Application)
}
