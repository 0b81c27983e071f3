package com.didi.casper.core.base.protocol

/**
 * Marker interface with no members.
 */
/**
 * Host callbacks of a stream container (the cards panel).
 */
interface CACasperStreamContainerDelegate {
    /** A card asked the host to reload the whole stream ("reloadXPanel"). */
    fun reloadStream(params: Map<String, Any>?) {}

    /** The stream's cards became visible (true) or hidden (false). */
    fun displayDidChange(isShow: Boolean) {}
}
