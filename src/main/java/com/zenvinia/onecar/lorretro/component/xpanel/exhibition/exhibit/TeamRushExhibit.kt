/*
 * Wraps a ready-made team rush view as an exhibit under the TeamRush tag (priority 1700), with no
 * payload.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit

import android.view.View

class TeamRushExhibit(private val teamRushView: View) : IExhibit<Any> {
    override fun getTag(): IExhibit.Tag {
        return IExhibit.Tag.TeamRush
    }

    override fun getView(): View {
        return teamRushView
    }

    override fun getPayload(): Any? {
        return null
    }
}
