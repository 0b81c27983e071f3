/*
 * Router for the driver info node. Its builder supplies no child builders, and its lifecycle
 * overrides only defer to the base class. Its real work is forwarding view requests to the
 * interactor, which rebuilds view data from the current order on each call.
 */
package com.lorretro.djcar.business.common.drivercard.driverinfo

import android.view.View
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter

@Keep
class KFDJDriverInfoRouter(
    interactor: KFDJDriverInfoInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFDJDriverInfoDependency
) : QURouter<KFDJDriverInfoInteractable>(interactor, childBuilders, dependency),
    KFDJDriverInfoRouting, KFDJDriverInfoRoutable
{

    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

    override fun getDriverInfoView(): View? {
        return interactor.getDriverInfoView()
    }
}
