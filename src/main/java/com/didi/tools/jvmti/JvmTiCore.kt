/*
 * Holds one NativeLib instance, created when the object initializes.
 */
package com.didi.tools.jvmti

internal object JvmTiCore {
    private val nativeLib = NativeLib()
}
