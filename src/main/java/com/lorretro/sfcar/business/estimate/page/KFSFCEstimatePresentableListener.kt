/*
 * Declares what the estimate view can ask of its interactor: loading or reloading estimate data,
 * adjusting the map's bottom padding, passing a Bundle, and restoring map bubbles on return.
 */
package com.lorretro.sfcar.business.estimate.page

import android.os.Bundle

import com.didi.bird.base.QUPresentableListener
import com.lorretro.sfcar.common.panel.KFPanelDelegate

/**
 * 预估页面presentable listener
 */
interface KFSFCEstimatePresentableListener : QUPresentableListener, KFPanelDelegate {
    fun requestPageData(sourceFrom: String, params: HashMap<String, Any?>)
    fun firstRequest()

    fun setMapBottomPadding(paddingBottom: Int)

    fun setBundle(bundle: Bundle?)

    fun onBackToCurFragment()

    fun showStartAndEndMapBubble()
}
