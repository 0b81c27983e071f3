/*
 * Routes the selected-cars module, which has no children of its own; item model requests and match
 * data are passed straight to its interactor.
 */
package com.lorretro.djcar.business.waitservice.selectedcars

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.djcar.common.travel.model.PredictManageInfoModel
import com.lorretro.pubmodule.panel.PanelItemModel

@Keep
class KFDJSelectedCarsRouter(
    interactor: KFDJSelectedCarsInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFDJSelectedCarsDependency,
) : QURouter<KFDJSelectedCarsInteractable>(interactor, childBuilders, dependency),
    KFDJSelectedCarsRouting, KFDJSelectedCarsRoutable {

    override fun achieveItemModel(): PanelItemModel? {
        return interactor.achieveItemModel()
    }

    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

    /**
     * No filtering here; the interactor's conversion and equality check decide whether the card is
     * rebound.
     */
    override fun dispatchMatchInfoData(predictManageData: PredictManageInfoModel?) {
        interactor.dispatchMatchInfoData(predictManageData)
    }
}
