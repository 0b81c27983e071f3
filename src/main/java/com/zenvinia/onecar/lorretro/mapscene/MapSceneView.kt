/*
 * Serves as an IView with no view of its own and as a container that spawns better-departure-card
 * child components. setComponentCreator must be called before newBetterCardComponent. Until then,
 * that method returns null.
 */
package com.zenvinia.onecar.lorretro.mapscene

import android.os.Bundle
import com.zenvinia.onecar.base.IComponent
import com.zenvinia.onecar.base.IComponentContainer
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.business.map.model.BetterDepartureCardModel
import com.zenvinia.onecar.lorretro.component.betterdeparturecard.BetterDepartureCardComponent

/**
 * 地图场景相关的更多子组件
 */
class MapSceneView : IView, IComponentContainer {
    private var creator: IComponentContainer.IComponentCreator? = null

    override fun getView(): Nothing? {
        return null
    }

    fun newBetterCardComponent(
        betterCardModel: BetterDepartureCardModel,
        isOldVersion: Boolean
    ): IComponent<*, *>? {
        var newComponent: BetterDepartureCardComponent? = null
        // Without a creator nothing is built, and the null set above is returned.
        if (creator != null) {
            val extra = Bundle()
            // The card model reaches the created component as a Serializable in this extras
            // Bundle.
            extra.putSerializable("bundle_key_better_departure_card_model", betterCardModel)
            // The v2 flag is put only for the old version. Otherwise the key is left out entirely.
            if (isOldVersion) {
                extra.putBoolean("key_onservice_fragment_v2", true)
            }
            newComponent = creator!!.createComponent<BetterDepartureCardComponent>(
                "better_departure_card",
                null,
                extra
            )
        }
        return newComponent
    }

    override fun setComponentCreator(creator: IComponentContainer.IComponentCreator) {
        this.creator = creator
    }
}
