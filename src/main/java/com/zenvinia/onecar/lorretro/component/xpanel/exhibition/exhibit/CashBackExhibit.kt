/*
 * Wraps a ready-made cash-back view as an exhibit under the CashBack tag (priority 1800), with no
 * payload.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit

import android.view.View

class CashBackExhibit(private val cashBackView: View) : IExhibit<Any> {

    override fun getView(): View {
        return cashBackView
    }

    override fun getTag(): IExhibit.Tag {
        return IExhibit.Tag.CashBack
    }

    override fun getPayload(): Any? {
        return null
    }
}
