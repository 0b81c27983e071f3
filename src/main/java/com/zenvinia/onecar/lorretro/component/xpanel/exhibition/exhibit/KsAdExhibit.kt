/*
 * Wraps an already-built view as a KsAd exhibit with no payload, returning that same view on each
 * call.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit

import android.view.View

class KsAdExhibit(ksAdView: View) : IExhibit<Any> {
    override fun getTag(): IExhibit.Tag = IExhibit.Tag.KsAd

    override fun getPayload(): Any? = null

    private val view: View = ksAdView

    override fun getView(): View = view
}
