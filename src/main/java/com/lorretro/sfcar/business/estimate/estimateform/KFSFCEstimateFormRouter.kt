/*
 * Routes the estimate form: calls from the parent go straight to the interactor, and the two
 * dialog requests go to child routings for time selection and passenger count.
 */
package com.lorretro.sfcar.business.estimate.estimateform

import android.os.Bundle

import androidx.annotation.Keep

import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.business.estimate.selectpassengercount.KFSFCSelectPassengerCountRouting
import com.lorretro.sfcar.business.estimate.selecttime.KFSFCSelectTimeRouting
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.util.createAndAttachChildRouter

@Keep
internal class KFSFCEstimateFormRouter(
    interactor: KFSFCEstimateFormInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    formDependency: KFSFCEstimateFormDependency
) :
    QURouter<KFSFCEstimateFormInteractable>(interactor, childBuilders, formDependency),
    KFSFCEstimateFormRouting,
    KFSFCEstimateFormRoutable {

    /**
     * Both stay null until didLoad assigns them, and because they are reached through safe calls,
     * the dialog methods do nothing before that.
     */
    private var selectTimeRouting: KFSFCSelectTimeRouting? = null
    private var selectPassengerCountRouting: KFSFCSelectPassengerCountRouting? = null

    override fun showLoading() {
        interactor.showLoading()
    }

    override fun showSelectPassengerCountDialog(
        passengerSeatModel: EstimatePriceModel.PassengerSeatInfo?,
        seatCallBack: (Int) -> Unit
    ) {
        // A null seat model drops the request, whereas the time dialog below passes a null config
        // on to its child.
        passengerSeatModel?.let {
            selectPassengerCountRouting?.showSelectPassengerCountDialog(
                it,
                seatCallBack
            )
        }
    }

    override fun showKFSFCEstimateTimerPickDialog(
        timeConf: EstimatePriceModel.TimeSelectConf?,
        selectedTime: Long?,
        timePickCallBack: (ArrayList<Long>, Int, Boolean) -> Unit
    ) {
        selectTimeRouting?.showKFSFCEstimateTimerPickDialog(
            timeConf,
            selectedTime,
            timePickCallBack
        )
    }

    override fun reEstimate() {
        interactor.reEstimate()
    }

    /**
     * A getter, not a stored value: each read asks the interactor for the parameters again.
     */
    override val fromParams: HashMap<String, Any?>
        get() = interactor.getEstimateCommonParam()

    override fun setBundle(bundle: Bundle?) {
        interactor.setBundle(bundle)
    }

    override fun requestFail(errMsg: String?, errorUrl: String?) {
        interactor.requestFail(errMsg, errorUrl)
    }

    override fun showCityCloseTip(errMsg: String?, errorUrl: String?) {
        interactor.showCityCloseTip(errMsg, errorUrl)
    }

    override fun bindData(data: EstimatePriceModel.DataInfo) {
        interactor.bindData(data)
    }

    /**
     * Panel item models come from the interactor, and a null result is passed through unchanged.
     */
    override fun achieveMultiItemModel(): ArrayList<PanelItemModel>? {
        return this.interactor.achieveMultiItemModel()
    }

    override fun didUnload() {
        super.didUnload()
    }

    override fun didLoad() {
        // The current field is passed in with the routing name and replaced by the result; both
        // children are assigned before super.didLoad runs.
        selectTimeRouting = createAndAttachChildRouter(
            selectTimeRouting,
            "KFSFCSelectTimeRouting"
        )
        selectPassengerCountRouting = createAndAttachChildRouter(
            selectPassengerCountRouting,
            "KFSFCSelectPassengerCountRouting"
        )

        super.didLoad()
    }

}
