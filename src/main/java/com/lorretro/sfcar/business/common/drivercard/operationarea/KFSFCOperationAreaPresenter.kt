package com.lorretro.sfcar.business.common.drivercard.operationarea

import android.view.View
import com.lorretro.sfcar.business.common.drivercard.operationarea.view.KFSFCOperationAreaView
import com.lorretro.sfcar.business.common.drivercard.operationarea.view.KFSFCOperationAreaViewData
import com.lorretro.sfcar.common.util.getContext

/** Stands in for the missing presenter of the operation-area node: one button row, rebound on each request. */
class KFSFCOperationAreaPresenter : KFSFCOperationAreaPresentable {
    override var listener: KFSFCOperationAreaPresentableListener? = null

    private val operationAreaView: KFSFCOperationAreaView by lazy { KFSFCOperationAreaView(getContext()) }

    override fun getOperationAreaView(viewData: KFSFCOperationAreaViewData?): View {
        viewData?.let { operationAreaView.bindData(it) }
        return operationAreaView
    }
}
