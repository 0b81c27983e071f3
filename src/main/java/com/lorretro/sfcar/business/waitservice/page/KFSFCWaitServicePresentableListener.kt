/*
 * Gives the fragment the child views it inserts into its containers during onViewCreatedImpl. Each
 * getter may return null.
 */
package com.lorretro.sfcar.business.waitservice.page

import android.view.View
import com.didi.bird.base.QUPresentableListener

interface KFSFCWaitServicePresentableListener : QUPresentableListener {

    fun getTravelInfoView(): View?

    fun getMenuView(): View?

    fun getWaitSelectableCpView(): View?

    fun getWaitGuideOperationAreaView(): View?
}
