package com.lorretro.sfcar.business.waitservice.waitselectable

import android.view.View
import com.didi.bird.base.QUPresentable
import com.lorretro.sfcar.business.estimate.model.KFSFCCarBrand
import com.lorretro.sfcar.business.waitservice.page.model.SelectableCp

/** Stands in for the missing presentable of the selectable-carpool card. */
interface KFSFCWaitSelectableCpPresentable : QUPresentable<KFSFCWaitSelectableCpPresentableListener> {
    fun bindWaitSelectableCpData(selectableCp: SelectableCp?, carList: List<KFSFCCarBrand>?)
    fun getWaitSelectableCpView(): View?
}
