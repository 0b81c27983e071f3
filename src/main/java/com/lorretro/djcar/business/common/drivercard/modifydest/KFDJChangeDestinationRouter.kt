/*
 * Router for the change-destination module, built from the interactor, an empty child builder list
 * and the component. Its load and unload hooks only call the base versions. functionUrls returns
 * exactly one URL for this module.
 */
package com.lorretro.djcar.business.common.drivercard.modifydest

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter

@Keep
class KFDJChangeDestinationRouter(
    interactor: KFDJChangeDestinationInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFDJChangeDestinationDependency
) : QURouter<KFDJChangeDestinationInteractable>(interactor, childBuilders, dependency),
    KFDJChangeDestinationRouting, KFDJChangeDestinationRoutable {
    override fun didLoad() {
        super.didLoad()

    }

    override fun didUnload() {
        super.didUnload()

    }

    override fun functionUrls(): List<String> {
        return listOf("kfhxztravel://dj/bird/change/destination")
    }
}
