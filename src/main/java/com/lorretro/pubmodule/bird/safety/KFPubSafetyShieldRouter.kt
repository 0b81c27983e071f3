/*
 * Routes the shield module. On load it attaches the share child router, and it forwards panel item
 * and view requests to the interactor. It also declares the alarm schemes that the interactor's
 * birdCallWithUrl answers.
 */
package com.lorretro.pubmodule.bird.safety

import android.view.View
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.pubmodule.bird.share.KFPubShareRouting
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.utils.createAndAttachChildRouter

@Keep
class KFPubSafetyShieldRouter(
    interactor: KFSFCSafetyShieldInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFPubSafetyShieldDependency
) : QURouter<KFSFCSafetyShieldInteractable>(interactor, childBuilders, dependency),
    KFPubSafetyShieldRouting, KFSFCSafetyShieldRoutable {

    private var shareRouter: KFPubShareRouting? = null

    override fun achieveItemModel(): PanelItemModel? {
        return interactor.achieveItemModel()
    }

    override fun didLoad() {
        super.didLoad()
        // Attaches the share child under its routing identifier and keeps the returned router in
        // shareRouter. The builder list that KFPubSafetyShieldBuilder passes in holds only
        // KFPubShareBuilder.
        shareRouter = createAndAttachChildRouter(this, shareRouter, "KFSFCShareRouting")
    }

    override fun didUnload() {
        super.didUnload()
    }

    /**
     * Only the alarm schemes are registered (the DJ pages' more-operation calls the dj one,
     * KFDJBirdScheme.DJ_BIRD_SCHEME_ALARM); birdCallWithUrl handles them without reading the url.
     */
    override fun functionUrls(): List<String> {
        return listOf(
            KFPubSafetyShieldInteractor.PUB_BIRD_SCHEME_ALARM,
            "kfhxztravel://dj/bird/safety_shield/open_alarm"
        )
    }

    /**
     * Exposes the presenter's view through the interactor, typed as a plain View for callers that
     * use the router.
     */
    override val safetyView: View?
        get() = interactor.safetyView

}
