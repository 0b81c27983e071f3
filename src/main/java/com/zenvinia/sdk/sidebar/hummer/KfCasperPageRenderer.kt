/*
 * Supplies fonts to the casper page renderer: loadFont logs the requested name and loads the
 * typeface by name, ignoring context and style.
 */
package com.zenvinia.sdk.sidebar.hummer

import android.content.Context
import android.graphics.Typeface
import com.didi.casper.core.base.protocol.CACasperPageRenderProtocol
import com.zenvinia.sdk.font.loadTypeface
import com.zenvinia.sdk.util.LogUtil

class KfCasperPageRenderer : CACasperPageRenderProtocol {
    /** Nothing is prepared before a page renders. */
    override fun beforeRender(any: Any?) {
    }

    override fun loadFont(context: Context, fontName: String?, style: Int?): Typeface? {
        LogUtil.e(3, "KfCasperInitHelper loadFont: $fontName")

        // A null font name returns null without loading anything.
        if (fontName != null) {
            return loadTypeface(fontName)
        }
        return null
    }

}
