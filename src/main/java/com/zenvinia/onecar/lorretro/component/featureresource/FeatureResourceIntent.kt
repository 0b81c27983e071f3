/*
 * Carries a tap on a shown resource tile, identified by its position index.
 */
package com.zenvinia.onecar.lorretro.component.featureresource

import com.zenvinia.onecar.base.compstate.ComponentIntent

sealed class FeatureResourceIntent : ComponentIntent {
    data class OnItemClick(val index: Int) : FeatureResourceIntent()
}
