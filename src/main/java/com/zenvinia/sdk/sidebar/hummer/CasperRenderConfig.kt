package com.zenvinia.sdk.sidebar.hummer

import android.content.Context
import com.didi.casper.core.CACasperManager
import com.lorretro.libdynamic.casper.render.CasperRenderCallback
import com.lorretro.libdynamic.casper.render.CasperRenderHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class CasperRenderConfig {
    private val mainScope by lazy { MainScope() }
    private var casperManager: CACasperManager? = null

    fun remove() {
        // Once cancelled, mainScope starts no new coroutines, so a render after remove never
        // creates a card.
        mainScope.cancel()
        casperManager?.destoryCasper()
    }

    fun render(context: Context,
               jsUrl: String,
               map: Map<String, Any>,
               callback: CasperRenderCallback? = null) {
        // Each render replaces the stored manager, so remove destroys only the one from the latest
        // render.
        casperManager = CasperRenderHelper.createCasperManager(context)
        mainScope.launch {
            CasperRenderHelper.createCasperCard(
                    "kf_sider_member_card",
                    casperManager!!,
                    jsUrl,
                    map,
                    callback
            )
        }
    }
}
