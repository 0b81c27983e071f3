package com.zenvinia.onecar.lorretro.template.confirmrf.view.fragment

import android.os.Bundle
import android.view.View
import com.zenvinia.sdk.app.navigation.util.KFFrameNavigationUtil
import com.zenvinia.sdk.util.LogUtil

/**
 * Opens web pages from the confirm-page sheets through the app navigation, which routes http(s)
 * links to the web page. The bundle travels with the page (it carries the url under "web_url").
 */
object WebAssemblyWrapper {
    @JvmStatic
    fun openWebPage(url: String, bundle: Bundle?, closeListener: View.OnClickListener?) {
        KFFrameNavigationUtil.openWebPage(url, true, bundle)
    }
}

/**
 * Runs [block]; what it throws is logged, so a failed page jump does not crash the sheet.
 */
fun exec(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        LogUtil.fe("exec failed: $e")
    }
}
