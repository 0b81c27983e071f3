/*
 * Wires the driver-card piece of the cancel page. When it loads, it creates and attaches a child
 * operation-area router and keeps a reference to it. It then serves that child's view, and the
 * interactor's panel item model, to whoever asks through the routing interfaces. The
 * operation-area view is null until didLoad has stored a child router, and stays null if creation
 * gives back nothing.
 */
package com.lorretro.sfcar.business.cancel.drivercard

import android.view.View
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.business.common.drivercard.operationarea.KFSFCOperationAreaRouting
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.util.createAndAttachChildRouter

@Keep
class KFSFCCancelDriverCardsRouter constructor(
    interactor: KFSFCCancelDriverCardsInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>, dependency: KFSFCCancelDriverCardsDependency)
    : QURouter<KFSFCCancelDriverCardsInteractable>(interactor, childBuilders, dependency),
    KFSFCCancelDriverCardsRoutable, KFSFCCancelDriverCardsRouting {

    /**
     * Holds the child router returned in didLoad. It is passed back into the helper on each
     * creation.
     */
    private var operationRouter: KFSFCOperationAreaRouting? = null


    override fun getOperationAreaView(): View? = operationRouter?.getOperationAreaView()
    override fun didLoad() {
        super.didLoad()

        // The identifier string must match the child builder's routing identifier for the lookup
        // to find it.
        operationRouter = createAndAttachChildRouter(
            this,
            operationRouter,
            "KFSFCOperationAreaRouting"
        )

    }

    override fun didUnload() {
        super.didUnload()

    }

    /**
     * Delegates to the interactor, so the panel item model comes from the business layer rather
     * than the router.
     */
    override fun achieveItemModel(): PanelItemModel? {
        return interactor.achieveItemModel()
    }
}
