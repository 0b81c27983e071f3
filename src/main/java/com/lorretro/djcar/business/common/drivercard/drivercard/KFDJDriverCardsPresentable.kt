/*
 * View contract for the driver card. birdView is the root view placed into the panel item, and
 * addChildView attaches child views, with optional layout params.
 */
package com.lorretro.djcar.business.common.drivercard.drivercard

import android.view.View
import android.view.ViewGroup
import com.didi.bird.base.QUPresentable

interface KFDJDriverCardsPresentable : QUPresentable<KFDJDriverCardsPresentableListener> {

    val birdView: View?

    fun addChildView(view: View?, lp: ViewGroup.LayoutParams? = null)
}
