/*
 * Exhibit tagged ReserveCard that hands out its stored view and carries no data.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit

import android.view.View

class ReserveCardExhibit: IExhibit<Any> {

    private lateinit var view: View
    override val tag: IExhibit.Tag
        get() = IExhibit.Tag.ReserveCard
    override fun getView(): View {
        return view
    }

    /**
     * Returns null on every call, so this exhibit never supplies data.
     */
    override fun getData(): Any? {
        return null
    }

}
