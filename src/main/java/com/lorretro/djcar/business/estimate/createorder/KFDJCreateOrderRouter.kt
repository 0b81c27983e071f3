/*
 * Router for the order-creation node. It attaches an estimate-form child router once loaded and
 * hands send-order requests straight to its interactor.
 */
package com.lorretro.djcar.business.estimate.createorder

import com.didi.bird.base.QUContext
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.djcar.business.estimate.estimate.KFDJEstimateFormRouting
import com.lorretro.pubmodule.utils.createAndAttachChildRouter

@Keep
class KFDJCreateOrderRouter(interactor: KFDJCreateOrderInteractable, childBuilders: List<Class<out QUBuilder<*, *, *>>>, dependency: KFDJCreateOrderDependency) : QURouter<KFDJCreateOrderInteractable>(interactor, childBuilders,dependency), KFDJCreateOrderRouting, KFDJCreateOrderRoutable {
    override fun birdCall(url: String, quContext: QUContext?) {
        // Both QURouter and KFDJCreateOrderRoutable provide birdCall, so Kotlin needs an override
        // that picks one with super<QURouter>.
        super<QURouter>.birdCall(url, quContext)
    }

    override fun onPageDestroyed() {
        // The same two-parent rule applies here, and the QURouter version is chosen.
        super<QURouter>.onPageDestroyed()
    }


    /**
     * Stays null until didLoad attaches the child.
     */
    private var estimateFormRouting: KFDJEstimateFormRouting? = null

    override fun didLoad() {
        super.didLoad()
        // Runs after super.didLoad. The current field value is passed in and the returned router
        // is stored back.
        estimateFormRouting = createAndAttachChildRouter(this, estimateFormRouting, KFDJEstimateFormRouting::class.java.simpleName)
    }

    override fun sendOrder(fromParams: HashMap<String, Any>) {
        // Parameters go to the interactor unchanged.
        interactor.sendOrder(fromParams)
    }

}
