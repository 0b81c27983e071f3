/*
 * Lets a panel listener optionally supply the drop-animation end anchor.
 */
package com.lorretro.sfcar.common.tripfloat

import android.view.View

/**
 * panel listener 可选实现该接口，用于向浮标组件提供飞入动画终点锚点 view。
 */
interface KFSFCTripFloatDropAnchorProvider {
    val dropEndAnchorView: View?
        get() = null
}
