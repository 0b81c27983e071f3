/*
 * Router for the home communication module that answers panel and view queries by delegating to
 * its interactor. Both the panel item model and the communication view come straight from the
 * interactor, so either can be null when the interactor returns null. Load and unload only run the
 * base router behaviour.
 */
package com.lorretro.sfcar.business.home.emotionCommunicate

import android.view.View
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.common.panel.PanelItemModel

@Keep
class KFSFCHomeCommunicationRouter(
    interactor: KFSFCHomeCommunicationInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCHomeCommunicationDependency) : QURouter<KFSFCHomeCommunicationInteractable>(
    interactor, childBuilders, dependency), KFSFCHomeCommunicationRouting,KFSFCHomeCommunicationRoutable {

    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

    /**
     * Pass-through to the interactor; the router keeps no copy of the model.
     */
    override fun achieveItemModel(): PanelItemModel? {
        return interactor.achieveItemModel()
    }

    override fun getCommunicateView(): View? {
        return interactor.getHomeCommunicationView()
    }


}
