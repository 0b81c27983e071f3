package com.didi.casper.core.base.protocol

import android.view.View

interface CACasperFeedContainerDelegateV2 {
    /**
     * May return null; callers must not assume a container view exists.
     */
    fun getContainerView(): View?
}
