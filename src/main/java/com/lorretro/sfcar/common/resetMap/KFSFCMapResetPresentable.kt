/*
 * View contract for the map-reset unit; getMapResetView returns a non-null view.
 */
package com.lorretro.sfcar.common.resetMap

import android.view.View
import com.didi.bird.base.QUPresentable

interface KFSFCMapResetPresentable
    : QUPresentable<KFSFCMapResetPresentableListener> {

    fun getMapResetView(): View
}
