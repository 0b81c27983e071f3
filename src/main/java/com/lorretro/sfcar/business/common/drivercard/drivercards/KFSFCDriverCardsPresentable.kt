/*
 * Presentable contract that lets the interactor add child views, with optional layout params, and
 * fetch the root view.
 */
package com.lorretro.sfcar.business.common.drivercard.drivercards

import android.view.View
import android.view.ViewGroup
import com.didi.bird.base.QUPresentable

interface KFSFCDriverCardsPresentable : QUPresentable<KFSFCDriverCardsPresentableListener> {

    fun addChildView(view: View?, lp: ViewGroup.LayoutParams? = null)

    fun getBirdView(): View?
}
