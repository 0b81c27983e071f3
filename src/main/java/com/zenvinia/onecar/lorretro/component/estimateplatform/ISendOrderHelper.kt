package com.zenvinia.onecar.lorretro.component.estimateplatform

interface ISendOrderHelper {
    /**
     * Clears what the helper holds (e.g. a chosen booking time); returns whether it did.
     */
    fun reset(flag: Int): Boolean

    /**
     * Called before an order is sent; true holds the send back (the helper takes over).
     */
    fun sendOrder(args: HashMap<String, Any>?): Boolean

    /**
     * The empty companion lets extension functions be called on ISendOrderHelper itself.
     */
    companion object
}
