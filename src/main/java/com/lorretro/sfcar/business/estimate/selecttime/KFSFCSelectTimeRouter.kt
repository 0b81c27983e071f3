/*
 * The builder returns this router. It behaves like the base router, plus it forwards the
 * show-dialog request to the interactor. The load and unload hooks only call the base code.
 */
package com.lorretro.sfcar.business.estimate.selecttime

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel

@Keep
class KFSFCSelectTimeRouter(
    interactor: KFSFCSelectTimeInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCSelectTimeDependency
) : QURouter<KFSFCSelectTimeInteractable>(interactor, childBuilders, dependency)
    , KFSFCSelectTimeRouting, KFSFCSelectTimeRoutable {
    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

    override fun showKFSFCEstimateTimerPickDialog(
        timeConf: EstimatePriceModel.TimeSelectConf?,
        selectedTime: Long?,
        timePickCallBack: (ArrayList<Long>, Int, Boolean) -> Unit
    ) {
        // Passes the arguments unchanged; the interactor and presenter decide whether a dialog
        // appears.
        interactor.showKFSFCEstimateTimerPickDialog(timeConf, selectedTime, timePickCallBack)
    }

}
