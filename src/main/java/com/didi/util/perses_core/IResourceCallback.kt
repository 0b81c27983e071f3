/*
 * Single-method callback with no arguments, signalling resources are ready; registered through
 * Perses.
 */
package com.didi.util.perses_core

fun interface IResourceCallback {
    fun resourceReady()
}
