/*
 * Carries user actions from the view to the presenter. GoTargetIntent holds the tapped card, which
 * may be null.
 */
package com.zenvinia.onecar.lorretro.component.guesstarget

import com.zenvinia.onecar.base.compstate.ComponentIntent
import com.zenvinia.onecar.lorretro.component.guesstarget.model.TargetBannerMo

sealed class GuessTargetIntent : ComponentIntent {
    data class GoTargetIntent(val target: TargetBannerMo?) : GuessTargetIntent()
}
