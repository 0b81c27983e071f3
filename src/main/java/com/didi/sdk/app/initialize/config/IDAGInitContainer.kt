package com.didi.sdk.app.initialize.config

/**
 * 提供DSL容器
 */
@InitDslMarker
interface IDAGInitContainer {
}
