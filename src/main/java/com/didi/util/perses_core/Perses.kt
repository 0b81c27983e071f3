/*
 * Static facade: init passes the app context to PersesManager, clear empties PersesCache, and
 * loadModuleRes asks the manager to load a module by name, while a shared list holds
 * resource-ready callbacks.
 */
package com.didi.util.perses_core

import android.content.Context
import com.didi.util.perses_core.refactoring.PersesManager
import com.didi.util.perses_core.refactoring.net.PersesCache
import java.util.concurrent.CopyOnWriteArrayList

object Perses {
    /**
     * Copy-on-write, so the list can be iterated while callbacks are added or removed.
     */
    internal val resourcesCallbacks: MutableList<IResourceCallback> = CopyOnWriteArrayList()

    @JvmStatic
    fun clear() {
        PersesCache.clear()
    }

    @JvmStatic
    fun init(appContext: Context) {
        PersesManager.init(appContext)
    }

    fun registerResourceCallback(callback: IResourceCallback) {
        kotlin.runCatching {
            resourcesCallbacks.add(callback)
        }
    }

    fun removeResourceCallback(callback: IResourceCallback) {
        kotlin.runCatching {
            resourcesCallbacks.remove(callback)
        }
    }

    // 暂时不用callback
    fun loadModuleRes(moduleName: String, callback: ILoadCallback? = null) {
        PersesManager.loadModuleRes(moduleName)
    }
}
