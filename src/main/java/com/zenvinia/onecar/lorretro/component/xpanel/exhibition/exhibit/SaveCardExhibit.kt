/*
 * Wraps a ready-made save-card view as an exhibit under the SaveCard tag (priority 1900), with no
 * payload.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit

import android.view.View

class SaveCardExhibit(private val saveCardView: View) : IExhibit<Any> {

    override fun getView(): View {
        return saveCardView
    }

    override fun getTag(): IExhibit.Tag {
        return IExhibit.Tag.SaveCard
    }

    override fun getPayload(): Any? {
        return null
    }
}
