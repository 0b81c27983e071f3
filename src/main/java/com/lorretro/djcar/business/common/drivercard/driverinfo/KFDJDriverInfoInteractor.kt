/*
 * Interactor for the driver info node. Its lifecycle overrides only defer to the base class. On
 * each request for the view, it reads the current passenger order detail from KFDJOrderService and
 * converts that into view data. It then asks the presenter for the view. It also passes a callback
 * that turns an operation button click into a birdCall to the operation-area action route.
 */
package com.lorretro.djcar.business.common.drivercard.driverinfo

import android.view.View
import androidx.core.os.bundleOf
import com.didi.bird.base.QUContext
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.lorretro.djcar.business.common.drivercard.driverinfo.model.KFDJDriverInfoViewData
import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService

class KFDJDriverInfoInteractor(
    listener: KFDJDriverInfoListener?  = null,
    presenter: KFDJDriverInfoPresentable? = null,
    dependency: KFDJDriverInfoDependency?  = null
) : QUInteractor<KFDJDriverInfoPresentable, KFDJDriverInfoRoutable, KFDJDriverInfoListener, KFDJDriverInfoDependency>(listener, presenter, dependency),
    KFDJDriverInfoInteractable, QUListener,
    KFDJDriverInfoPresentableListener
{

    override fun didBecomeActive() {
        super.didBecomeActive()
    }

    override fun willResignActive() {
        super.willResignActive()
    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
    }

    override fun viewDidAppear() {
        super.viewDidAppear()
    }

    override fun viewDidDisappear() {
        super.viewDidDisappear()
    }

    override fun getDriverInfoView(): View? {
        // When there is no current order, orderDetailModel?.data is null, and the nullable cast
        // hands null to the converter.
        val orderDetailModel = KFDJOrderService.currentPsgDetailModel()
        // The clicked button travels in the bundle under the key "operationClickAction", so the
        // handler of that route must read that key.
        return presentable?.getDriverInfoView(
            KFDJDriverInfoViewData.orderDetailConvertViewData(
            orderDetailModel?.data as KFDJOrderDetailModel.DataInfo?
        )) { data ->
            birdCall("kfhxztravel://dj/bird/operation_area/action",
                QUContext.contextWithParameters(
                    bundleOf(Pair("operationClickAction", data))
                ))
        }
    }
}
