/*
 * Passes the router's request for the start-trip confirm view to the interactor, which gets it
 * from the presenter. The load and unload hooks only call the base class.
 */
package com.lorretro.sfcar.business.inservice.starttrip

import android.view.View
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel

@Keep
class KFSFCTripConfirmAreaRouter(
    interactor: KFSFCTripConfirmAreaInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCTripConfirmAreaDependency
) : QURouter<KFSFCTripConfirmAreaInteractable>(
    interactor,
    childBuilders,
    dependency
),KFSFCTripConfirmAreaRouting, KFSFCConfirmStartTripRoutable {

    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

    /**
     * Gives null when the button data is null or when the interactor has no presenter.
     */
    override fun getStartTripView(confirmButton: KFSFCOrderDetailModel.ConfirmReachArriveButtonData?): View? {
        return interactor.getStartTripView(confirmButton)
    }


}
