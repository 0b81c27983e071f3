/*
 * Subclasses answer per bundle name whether an engine is reused.
 */
package com.didi.drn.core

abstract class ReuseEngineConfig() {
    abstract fun isReuseEngine(bundleName: String): Boolean
}
