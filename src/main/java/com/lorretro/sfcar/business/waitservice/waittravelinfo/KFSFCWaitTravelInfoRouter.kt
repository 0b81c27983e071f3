/*
 * Router for the wait-travel-info unit. It hands out the interactor's travel info view and passes
 * match info data from the routing side down to the interactor.
 */
package com.lorretro.sfcar.business.waitservice.waittravelinfo

import android.view.View
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.business.waitservice.page.model.KFSFCMatchInfoModel

@Keep
class KFSFCWaitTravelInfoRouter(interactor: KFSFCWaitTravelInfoInteractable,
                                childBuilders: List<Class<out QUBuilder<*, *, *>>>,
                                dependency: KFSFCWaitTravelInfoDependency) : QURouter<KFSFCWaitTravelInfoInteractable>(interactor, childBuilders, dependency), KFSFCWaitTravelInfoRouting, KFSFCWaitTravelInfoRoutable {

    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

    /**
     * This is read from the interactor on each access and is not cached, so it always reflects the
     * interactor's current view, which may be null.
     */
    override val travelInfoView: View?
        get() = interactor.getTravelInfoView()

    override fun dispatchMatchInfoData(matchInfoData: KFSFCMatchInfoModel?) {
        // The qualified super call is needed to pick the default inherited through
        // KFSFCWaitTravelInfoRouting. It runs before the same, possibly null, model reaches the
        // interactor.
        super<KFSFCWaitTravelInfoRouting>.dispatchMatchInfoData(matchInfoData)
        interactor.dispatchMatchInfoData(matchInfoData)
    }

}
