/*
 * Router for the safety-shield module. It reads its view and panel item from the interactor,
 * declares the one function URL it handles, and attaches a share child router when it loads. Other
 * code sees it through KFSFCSafetyShieldRouting. didLoad is the only step that holds state: it
 * fills shareRouter.
 */
package com.lorretro.sfcar.business.common.safety

import android.view.View
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.business.common.share.KFSFCShareRouting
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.util.createAndAttachChildRouter

@Keep
class KFSFCSafetyShieldRouter(interactor: KFSFCSafetyShieldInteractable,
                              childBuilders: List<Class<out QUBuilder<*, *, *>>>,
                              dependency: KFSFCSafetyShieldDependency
) : QURouter<KFSFCSafetyShieldInteractable>(interactor, childBuilders, dependency), KFSFCSafetyShieldRouting, KFSFCSafetyShieldRoutable {
    /**
     * Read from the interactor on every access, so any change on the interactor shows up here at
     * once.
     */
    override val safetyView: View? get() = interactor.safetyView
    override fun achieveItemModel(): PanelItemModel? {
        return interactor.achieveItemModel()
    }

    /**
     * A new single-entry list is built on each call.
     */
    override fun functionUrls(): List<String>{
        return listOf(
                "kfhxztravel://sfc/bird/safety_shield/open_alarm"
        )
    }
    /**
     * Stays null until didLoad runs.
     */
    private var shareRouter: KFSFCShareRouting? = null
    override fun didLoad() {
        super.didLoad()
        // The current field value and the routing name both go to the helper, and its result
        // overwrites the field, so a null result leaves no share router.
        shareRouter = createAndAttachChildRouter(shareRouter, "KFSFCShareRouting")
    }

    override fun didUnload() {
        super.didUnload()
    }
}
