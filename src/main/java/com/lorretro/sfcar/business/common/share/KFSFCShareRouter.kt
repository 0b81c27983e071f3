/*
 * Router for the share feature, built from an interactor, child builder classes and a dependency;
 * it declares one function URL and hands URL and lifecycle calls to QURouter.
 */
package com.lorretro.sfcar.business.common.share

import com.didi.bird.base.QUContext
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter

@Keep
class KFSFCShareRouter(interactor: KFSFCShareInteractable,
        childBuilders: List<Class<out QUBuilder<*, *, *>>>,
        dependency: KFSFCShareDependency) : QURouter<KFSFCShareInteractable>(interactor, childBuilders, dependency), KFSFCShareRouting, KFSFCShareRoutable {
    /**
     * QURouter and KFSFCShareRoutable both supply birdCall, so Kotlin requires naming the super,
     * and QURouter's is chosen.
     */
    override fun birdCall(url: String, quContext: QUContext?) {
        super<QURouter>.birdCall(url, quContext)
    }

    override fun onPageDestroyed() {
        super<QURouter>.onPageDestroyed()
    }


    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

    /**
     * The single URL this router lists as its function.
     */
    override fun functionUrls(): List<String> {
        return listOf("kfhxztravel://sfc/bird/share_journey/open_share")
    }
}
