package com.didi.tools.jvmti

/**
 * Holds the JVMTI agent's native library; loading is tried once, when the object is made.
 */
internal class NativeLib {
    val loaded: Boolean = runCatching { System.loadLibrary("jvmti") }.isSuccess
}
