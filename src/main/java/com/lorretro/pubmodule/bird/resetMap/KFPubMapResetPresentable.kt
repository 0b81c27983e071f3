/*
 * View-side contract: returns the reset button view and registers its click listener.
 */
package com.lorretro.pubmodule.bird.resetMap

import android.view.View

import com.didi.bird.base.QUPresentable

interface KFPubMapResetPresentable : QUPresentable<KFPubMapResetPresentableListener> {
    fun setResetClick(listener: View.OnClickListener)
    fun getMapResetView(): View
}
