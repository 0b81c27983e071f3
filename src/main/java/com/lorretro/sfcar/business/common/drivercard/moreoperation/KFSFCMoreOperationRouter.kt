/*
 * Router for the unit, built with the interactor, an empty child-builder list and the component as
 * dependency. It lists two function URLs, and its load and unload hooks only call the base class.
 */
package com.lorretro.sfcar.business.common.drivercard.moreoperation

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter

@Keep
class KFSFCMoreOperationRouter(
    interactor: KFSFCMoreOperationInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCMoreOperationDependency
) : QURouter<KFSFCMoreOperationInteractable>(interactor, childBuilders, dependency),
    KFSFCMoreOperationRouting, KFSFCMoreOperationRoutable {
    override fun functionUrls(): List<String> {
        return listOf(
            "kfhxztravel://sfc/bird/more_operation/open",
            "kfhxztravel://sfc/bird/operation_area/action"
        )
    }

    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }
}
