/*
 * Receives the dynamic card render result: on success the view replaces whatever the side bar's
 * VIP container held, and a failure is only logged.
 */
package com.zenvinia.sdk.sidebar

import android.view.View
import com.kf.universal.base.log.LogUtil
import com.lorretro.libdynamic.casper.render.CasperRenderCallback

class SideBarCasperCallback(private val sideBar: AbsSideBar) : CasperRenderCallback {
    override fun onFail() {
        LogUtil.d("RenderCasper fail")
    }
    override fun onSucceed(view: View) {
        sideBar.hummerVipContainer!!.removeAllViews()
        sideBar.hummerVipContainer!!.addView(view)
    }
}
