package com.lorretro.sfcar.business.common.drivercard.driverinfo

import android.view.View
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.common.drivercard.driverinfo.view.KFSFCDriverInfoViewData
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService

/**
 * Driver-info interactor: when asked for the view, it builds view data from the current passenger
 * order detail and passes it to the presenter. Its lifecycle overrides only call their superclass.
 */
class KFSFCDriverInfoInteractor(
    listener: KFSFCDriverInfoListener? = null,
    presenter: KFSFCDriverInfoPresentable? = null,
    dependency: KFSFCDriverInfoDependency? = null,
) : QUInteractor<KFSFCDriverInfoPresentable, KFSFCDriverInfoRoutable, KFSFCDriverInfoListener, KFSFCDriverInfoDependency>(
    listener, presenter, dependency
), KFSFCDriverInfoInteractable,
    QUListener, KFSFCDriverInfoPresentableListener {

    override fun getDriverInfoView(): View? {
        // The order detail is read again on every call, so each request reflects the current
        // model. If no presenter is set, the result is null.
        return presentable?.getDriverInfoView(viewData = KFSFCDriverInfoViewData.orderDetailConvertViewData(KFSFCOrderService.currentPsgDetailModel()?.data))
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
    }

    override fun viewDidAppear() {
        super.viewDidAppear()

    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)

    }

    override fun viewDidDisappear() {
        super.viewDidDisappear()

    }

    override fun willResignActive() {
        super.willResignActive()

    }

}
