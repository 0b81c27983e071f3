/*
 * Drives the wait guide operation area. It caches each dispatched match info model and binds that
 * model's passenger action data to the presenter. The cached data is reused when the area's view
 * is requested. It forwards the presenter's request to open the prepay dialog to the router, and
 * passes a prepay success back to the presenter. If getWaitGuideOperationAreaView runs before any
 * dispatch, the view is requested with null action data.
 */
package com.lorretro.sfcar.business.waitservice.waitguideoperationarea

import com.didi.bird.base.QUContext
import android.view.View

import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.waitservice.page.model.KFSFCMatchInfoModel
import com.lorretro.sfcar.business.waitservice.prepay.KFSFCPrepayListener

class KFSFCWaitGuideOperationAreaInteractor(
    listener: KFSFCWaitGuideOperationAreaListener? = null,
    presenter: KFSFCWaitGuideOperationAreaPresentable? = null,
    dependency: KFSFCWaitGuideOperationAreaDependency? = null
) : QUInteractor<KFSFCWaitGuideOperationAreaPresentable, KFSFCWaitGuideOperationAreaRoutable, KFSFCWaitGuideOperationAreaListener, KFSFCWaitGuideOperationAreaDependency>(
    listener, presenter, dependency
), KFSFCWaitGuideOperationAreaInteractable, QUListener,
    KFSFCWaitGuideOperationAreaPresentableListener, KFSFCPrepayListener {
    override fun injectParams(quContext: QUContext?) {
        super<QUInteractor>.injectParams(quContext)
    }


    private var matchInfoModel: KFSFCMatchInfoModel? = null
    /**
     * This is true only until the first dispatch finishes. The first bind therefore gets true, and
     * every later bind gets false.
     */
    private var firstDispatch = true

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
    }

    override fun viewDidAppear() {
        super.viewDidAppear()
    }

    override fun viewDidDisappear() {
        super.viewDidDisappear()
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
    }

    override fun willResignActive() {
        super.willResignActive()
    }

    override fun dispatchMatchInfoData(matchInfoData: KFSFCMatchInfoModel?) {
        super.dispatchMatchInfoData(matchInfoData)
        // The model is stored even when it is null, so a null dispatch clears the data that
        // getWaitGuideOperationAreaView later reads.
        matchInfoModel = matchInfoData
        presentable?.bindWaitGuideOperationAreaView(
            matchInfoModel?.passengerActionData, firstDispatch
        )
        // The flag is cleared only after binding, so the first call still sees true.
        firstDispatch = false
    }

    override fun getWaitGuideOperationAreaView(): View? {
        return presentable?.getWaitGuideOperationAreaView(matchInfoModel?.passengerActionData)
    }

    /**
     * The presenter asks for this, and the router opens the dialog.
     */
    override fun openPrepayDialog() {
        router.openPrepayDialog()
    }

    /**
     * The prepay child reports a completed payment, and it is relayed to the view layer.
     */
    override fun paySuccess() {
        presentable?.paySuccess()
    }

}
