/*
 * Float-icon click hook with an empty default, so implementing it is optional.
 */
package com.lorretro.sfcar.common.tripfloat

import com.didi.bird.base.QUPresentableListener

interface KFSFCTripFloatPresentableListener : QUPresentableListener {
    /**
     * 悬浮球点击事件
     */
    fun onFloatIconClicked() {
    }
}
