/*
 * Attaches the operation area child router in didLoad. The router then acts as a bridge in two
 * directions: the interactor gets that child's view from it, and the parent gets the panel item
 * model from the interactor through it. Until didLoad has run, operationRouter is null and
 * getOperationAreaView returns null.
 */
package com.lorretro.djcar.business.endpay.enddriver

import android.view.View

import androidx.annotation.Keep

import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.djcar.business.common.drivercard.operationarea.KFDJOperationAreaRouting
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.utils.createAndAttachChildRouter

@Keep
internal class KFDJEndDriverCardsRouter(
    interactor: KFDJEndDriverCardsInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFDJEndDriverCardsDependency
) : QURouter<KFDJEndDriverCardsInteractable>(interactor, childBuilders, dependency),
    KFDJEndDriverCardsRouting, KFDJEndDriverCardsRoutable {

    override fun achieveItemModel(): PanelItemModel? {
        return interactor.achieveItemModel()
    }

    private var operationRouter: KFDJOperationAreaRouting? = null

    override fun didLoad() {
        super.didLoad()

        // The current field value is passed in, and the field stores whatever the helper returns
        // for that identifier.
        operationRouter = createAndAttachChildRouter(this, operationRouter, "KFDJOperationAreaRouting")
    }

    override fun didUnload() {
        super.didUnload()
    }

    override fun getOperationAreaView(): View? {
        return operationRouter?.getOperationAreaView()
    }

}
