/*
 * Presenter contract that exposes the wait-status view to the interactor.
 */
package com.lorretro.djcar.business.waitservice.waitstatus

import android.view.View

import com.didi.bird.base.QUPresentable

interface KFDJWaitStatusInfoPresentable : QUPresentable<KFDJWaitStatusInfoPresentableListener> {
    fun getWaitStatusInfoView(): View
}
