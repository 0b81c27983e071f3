/*
 * Driver-info router that forwards view requests to its interactor. Its load and unload hooks only
 * call the superclass.
 */
package com.lorretro.sfcar.business.common.drivercard.driverinfo

import android.view.View
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter

@Keep
class KFSFCDriverInfoRouter(
    interactor: KFSFCDriverInfoInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCDriverInfoDependency
) : QURouter<KFSFCDriverInfoInteractable>(interactor, childBuilders, dependency),
    KFSFCDriverInfoRouting,
    KFSFCDriverInfoRoutable {

    override fun didLoad() {
        super.didLoad()
    }

    override fun getDriverInfoView(): View? {
        // KFSFCDriverCardsRouter reaches the driver-info view through this call, using its
        // KFSFCDriverInfoRouting field.
        return this.interactor.getDriverInfoView()
    }

    override fun didUnload() {
        super.didUnload()
    }
}
