/*
 * Looks up a cached local path for a module's file while PersesManager is open, otherwise returns
 * null.
 */
package com.didi.util.perses_core

import com.didi.util.perses_core.refactoring.PersesManager
import com.didi.util.perses_core.refactoring.net.PersesCache

object PersesProvider {

    @JvmStatic
    fun getFilePath(moduleName: String, fileName: String): String? {
        return if (PersesManager.isOpen()) {
            var filePath = PersesCache.getCache(moduleName, fileName)
            // On a miss, it requests the item by file name but still returns the null or empty
            // value this time.
            if (filePath == null || filePath.isEmpty()) {
                PersesManager.loadItem(fileName)
            }
            filePath
        } else {
            null
        }
    }
}
