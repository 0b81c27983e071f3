/*
 * Lets a host supply the page id and drop-animation anchor. Both default to null.
 */
package com.lorretro.sfcar.common.tripfloat

import android.view.View
import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.const_.KFSFCPageId

interface KFSFCTripFloatDependency : QUDependency {
    fun getPageId(): KFSFCPageId? = null

    /**
     * 掉落动画终点锚点视图。
     */
    val dropEndAnchorView: View?
        get() = null
}
