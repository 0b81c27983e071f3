package com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit

import android.view.View

/**
 * Wraps an already built ad view; it carries no payload.
 */
class KsAdExhibit(ksAdView: View) : IExhibit<Any> {
    override val tag: IExhibit.Tag
        get() = IExhibit.Tag.KsAd

    override val payload: Any?
        get() = null

    override val view: View = ksAdView
}
