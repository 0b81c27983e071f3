/*
 * Routes IM work. It declares the two URLs it answers to and passes order setup to its interactor.
 * Loading and unloading add nothing beyond the base router.
 */
package com.lorretro.sfcar.business.common.im

import androidx.annotation.Keep

import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel

@Keep
class KFSFCIMRouter(interactor: KFSFCIMInteractable,
                    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
                    dependency: KFSFCIMDependency)
    : QURouter<KFSFCIMInteractable>(interactor, childBuilders, dependency), KFSFCIMRouting, KFSFCIMRoutable {

    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

    /**
     * Both URLs share the same scheme and prefix and differ only in the last path segment.
     */
    override fun functionUrls(): List<String> {
        return listOf(
            "kfhxztravel://sfc/bird/im/open",
            "kfhxztravel://sfc/bird/im/unread_count"
        )
    }

    /**
     * Passes the order straight to the interactor. The router keeps no field of its own for it.
     */
    override fun initImInfo(order: KFSFCOrderDetailModel.DataInfo) {
        interactor.initImInfo(order)
    }

}
