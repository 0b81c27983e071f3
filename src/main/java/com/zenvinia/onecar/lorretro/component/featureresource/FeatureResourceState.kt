package com.zenvinia.onecar.lorretro.component.featureresource

import com.zenvinia.onecar.base.compstate.ComponentState

sealed class FeatureResourceState : ComponentState {
    /**
     * Each pair is (image URL, title), with at most four entries.
     */
    data class ShowView(val data: List<Pair<String, String>>) : FeatureResourceState()
    object HideView : FeatureResourceState()
}
