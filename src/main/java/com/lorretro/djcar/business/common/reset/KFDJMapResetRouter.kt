/*
 * Router the builder returns, taking the interactor, an empty child builder list and the component
 * as dependency; its load and unload hooks only call the base.
 */
package com.lorretro.djcar.business.common.reset

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter

@Keep
class KFDJMapResetRouter(
    interactor: KFDJMapResetInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFDJMapResetDependency
) : QURouter<KFDJMapResetInteractable>(interactor, childBuilders, dependency),
    KFDJMapResetRouting, KFDJMapResetRoutable {

    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }
}
