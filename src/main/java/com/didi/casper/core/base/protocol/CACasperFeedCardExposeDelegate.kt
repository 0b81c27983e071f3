package com.didi.casper.core.base.protocol

interface CACasperFeedCardExposeDelegate {
    /**
     * Takes no arguments, so the implementer must already know which card it serves.
     */
    fun onCardExposed()
}
