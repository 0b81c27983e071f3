/*
 * Single-method callback that receives a ready resource's file name and path.
 */
package com.didi.util.perses_core

fun interface ILoadCallback {
    fun resourceReady(fileName: String, filePath: String)
}
