package com.didi.casper.core.base.protocol

import com.didi.casper.core.business.view.CAFeedCardWrapperView

interface CACasperFeedCardExposeDelegate {
    /**
     * A card of the feed has just become visible: its wrapper (null when the wrapper was not found).
     */
    fun currentExposeItem(card: CAFeedCardWrapperView?)
}
