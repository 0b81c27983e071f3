/*
 * Module contract: a module name, a preload flag and a ready-file callback.
 */
package com.didi.util.perses_core

interface RemoteResourceService {
    fun moduleName(): String
    fun resourceReady(fileName: String, filePath: String)

    fun isPreloadRequired(): Boolean
}
