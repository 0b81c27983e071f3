/*
 * Base for builders: a dependency is injected first, then build turns an optional listener into a
 * routing object.
 */
package com.didi.bird.base

abstract class QUBuilder<R : QURouting, D : QUDependency, L : QUListener> {
    /**
     * Reading this before injectDependency throws, because it is lateinit.
     */
    lateinit var dependency: D

    fun injectDependency(dependency: D) {
        this.dependency = dependency
    }

    abstract fun build(listener: L?): R

    abstract fun identifier(): String

    open fun scheme() = ""

    open fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> = listOf()
}
