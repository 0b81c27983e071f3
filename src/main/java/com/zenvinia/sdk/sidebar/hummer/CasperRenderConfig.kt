/*
 * Keeps at most one Casper manager and a main-thread coroutine scope. render creates a new
 * manager, destroys the one held before, and launches card creation on that scope. remove cancels
 * the scope and destroys the manager, and after that render returns early, so an instance cannot
 * be rendered again.
 */
package com.zenvinia.sdk.sidebar.hummer

import android.content.Context
import com.didi.casper.core.CACasperManager
import com.lorretro.libdynamic.casper.render.CasperRenderCallback
import com.lorretro.libdynamic.casper.render.CasperRenderHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class CasperRenderConfig {
    private val mainScope by lazy { MainScope() }
    private var casperManager: CACasperManager? = null

    fun remove() {
        // Cancelling first means a launched card creation that has not started yet never runs
        // against the manager destroyed on the next line.
        mainScope.cancel()
        casperManager?.destoryCasper()
        casperManager = null
    }

    fun render(context: Context,
               jsUrl: String,
               map: Map<String, Any>,
               callback: CasperRenderCallback? = null) {
        // Each render destroys the previously stored manager before replacing it.
        if (!mainScope.isActive) return
        val manager = CasperRenderHelper.createCasperManager(context)
        casperManager?.destoryCasper()
        casperManager = manager
        mainScope.launch {
            CasperRenderHelper.createCasperCard(
                    "kf_sider_member_card",
                    manager,
                    jsUrl,
                    map,
                    callback
            )
        }
    }
}
