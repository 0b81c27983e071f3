package com.lorretro.sfcar.business.common.drivercard.operationarea

import android.view.View
import com.didi.bird.base.QUInteractor
import com.lorretro.sfcar.business.common.drivercard.moreoperation.KFSFCMoreOperationListener
import com.lorretro.sfcar.business.const_.KFSFCBirdScheme
import com.lorretro.sfcar.business.const_.KFSFCButtonActionType
import com.lorretro.sfcar.business.common.drivercard.operationarea.view.KFSFCOperationAreaViewData
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.contextOf

/**
 * Stands in for the missing interactor of the operation-area node: builds the button row from the
 * current order detail; "more" opens the more-operation menu, any other button goes to the
 * operation action handler.
 */
class KFSFCOperationAreaInteractor(
    listener: KFSFCOperationAreaListener? = null,
    presenter: KFSFCOperationAreaPresentable? = null,
    dependency: KFSFCOperationAreaDependency? = null
) : QUInteractor<KFSFCOperationAreaPresentable, KFSFCOperationAreaRoutable, KFSFCOperationAreaListener, KFSFCOperationAreaDependency>(
    listener, presenter, dependency
), KFSFCOperationAreaInteractable, KFSFCOperationAreaPresentableListener, KFSFCMoreOperationListener {

    override fun getOperationAreaView(): View? {
        val viewData = KFSFCOperationAreaViewData.orderDetailConvertViewData(
            KFSFCOrderService.currentPsgDetailModel()?.data,
            KFSFCOrderService.curOrderStatusFlow()
        ) { button, more -> onButtonClick(button, more) } ?: return null
        router?.initImInfo()
        return presentable?.getOperationAreaView(viewData)
    }

    private fun onButtonClick(
        button: KFSFCOrderDetailModel.ButtonListData,
        more: MutableList<KFSFCOrderDetailModel.ButtonListData>
    ) {
        if (button.actionType == KFSFCButtonActionType.MORE.actionName) {
            birdCall(
                KFSFCBirdScheme.SFC_BIRD_SCHEME_OPEN_MORE_OPERATION,
                contextOf(KFSFCBirdScheme.SFC_BIRD_PARAM_KEY_MORE_ACTION, ArrayList(more))
            )
        } else {
            birdCall(KFSFCBirdScheme.SFC_BIRD_SCHEME_OPERATION_ACTION, contextOf("operationClickAction", button))
        }
    }
}
