/*
 * Router for the share node: it hands its interactor, child builder classes and dependency
 * straight to QURouter, and declares one function URL.
 */
package com.lorretro.pubmodule.bird.share

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter

@Keep
class KFPubShareRouter(
    interactor: KFSFCShareInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFPubShareDependency
) : QURouter<KFSFCShareInteractable>(
    interactor, childBuilders, dependency
), KFPubShareRouting, KFSFCShareRoutable {


    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

    /**
     * Returns a one-element list, so this scheme URL is the only one the router declares.
     */
    override fun functionUrls(): List<String> {
        return listOf("kfhxztravel://sfc/bird/share_journey/open_share")
    }

}
