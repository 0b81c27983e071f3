/*
 * Routing node for the home feeds module. Lifecycle callbacks and bird calls go to the QURouter
 * base. Requests for the panel item model, the feed container and the page scene go straight to
 * the interactor passed in at construction. The router keeps no state beyond what QURouter holds.
 */
package com.lorretro.sfcar.business.home.feeds

import com.didi.bird.base.QUContext
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.libdynamic.casper.render.CasperFeedContainerHelper
import com.lorretro.sfcar.common.map.KFSFCMapSceneAdapter
import com.lorretro.sfcar.common.panel.PanelItemModel

/**
 * Router implementation around [KFSFCHomeFeedsInteractable], with sub builders.
 */
@Keep
class KFSFCHomeFeedsRouter(
    interactor: KFSFCHomeFeedsInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCHomeFeedsDependency
) : QURouter<KFSFCHomeFeedsInteractable>(interactor, childBuilders, dependency),
    KFSFCHomeFeedsRouting, KFSFCHomeFeedsRoutable {
    /**
     * The qualified super call picks QURouter's implementation among the supertypes that declare
     * birdCall.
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

    override fun achieveItemModel(): PanelItemModel? {
        return interactor.achieveItemModel()
    }

    override fun didUnload() {
        super.didUnload()
    }

    override fun setPageScene(scene: KFSFCMapSceneAdapter?) {
        interactor.setPageScene(scene)
    }

    override fun getFeedContainer(): CasperFeedContainerHelper? {
       return interactor.getFeedContainer()
    }
}
