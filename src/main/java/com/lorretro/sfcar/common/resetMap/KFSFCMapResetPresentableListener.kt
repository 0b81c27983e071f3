/*
 * Callback the presenter uses to pass map-reset clicks to the interactor.
 */
package com.lorretro.sfcar.common.resetMap

import com.didi.bird.base.QUPresentableListener

interface KFSFCMapResetPresentableListener : QUPresentableListener {

    fun onMapResetClick()
}
