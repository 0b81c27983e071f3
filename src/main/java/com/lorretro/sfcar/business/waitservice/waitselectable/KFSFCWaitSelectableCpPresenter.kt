package com.lorretro.sfcar.business.waitservice.waitselectable

import android.view.View
import com.lorretro.sfcar.business.estimate.model.KFSFCCarBrand
import com.lorretro.sfcar.business.waitservice.page.model.SelectableCp
import com.lorretro.sfcar.business.waitservice.waitselectable.view.KFSFCWaitSelectableCpView
import com.lorretro.sfcar.common.util.context

/**
 * Stands in for the missing presenter of the selectable-carpool card: it keeps the brand list the
 * card shows (getPLocalCp) and binds the card view.
 */
class KFSFCWaitSelectableCpPresenter : KFSFCWaitSelectableCpPresentable {

    override var listener: KFSFCWaitSelectableCpPresentableListener? = null

    private var localCp: List<KFSFCCarBrand>? = null
    private val selectableCpView by lazy { KFSFCWaitSelectableCpView(this, context) }

    /** The brands shown in the card, the same objects the interactor sends on confirm. */
    fun getPLocalCp(): List<KFSFCCarBrand>? = localCp

    override fun bindWaitSelectableCpData(selectableCp: SelectableCp?, carList: List<KFSFCCarBrand>?) {
        localCp = carList
        selectableCpView.bindData(selectableCp)
    }

    override fun getWaitSelectableCpView(): View? = selectableCpView
}
