package com.didi.casper.core.base.protocol

import android.content.Context
import android.view.View

interface CACasperFeedContainerDelegateV2 {
    /**
     * May return null; callers must not assume a container view exists.
     */
    fun getContainerView(): View?

    /** The host's own view for a card that has no template; null when it has none. */
    fun customizedRenderItem(context: Context, card: CACasperCardProtocol): View? = null
}
