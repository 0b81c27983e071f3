/*
 * Creates dynamic Casper cards with a new manager for each call. It keeps every manager so that
 * onDestroy can cancel pending renders and destroy all of them.
 */
package com.zenvinia.onecar.lorretro.hummer.manager

import android.content.Context
import com.didi.casper.core.CACasperManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class CasperRenderGeneralClass {
    private val scope: CoroutineScope = MainScope()
    private var casperManager: CACasperManager? = null
    private val casperManagers = mutableListOf<CACasperManager>()
    fun createDynamicCard(
        context: Context,
        tag: String,
        jsUrl: String,
        data: Any?,
        callback: CasperRenderCallback? = null,
    ) {
        casperManager = CasperRenderHelper.createCasperManager(context = context)
        casperManager?.let { casperManagers.add(it) }
        // The manager is captured locally, so the coroutine renders with this call's manager even
        // if a later call replaces casperManager before it runs.
        val manager = casperManager
        scope.launch {
            CasperRenderHelper.createDynamicCard(tag, manager!!, jsUrl, data, callback)
        }
    }

    fun onDestroy() {
        scope.cancel()
        casperManagers.forEach { it.destoryCasper() }
        casperManagers.clear()
    }
}
