package com.lorretro.pubmodule.bird.safety

import android.view.View
import com.didi.bird.base.QURouting
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

/**
 * Define the actions that Router can invoke.
 * Router acts as a link between the Listener and the children of the RIB.
 * Router can instantiate a child RIB and manage its lifecycle.
 */
interface KFPubSafetyShieldRouting : QURouting, KFPanelItemDataDelegate {
    val safetyView: View?

}
