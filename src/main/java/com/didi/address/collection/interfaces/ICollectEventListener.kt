package com.didi.address.collection.interfaces

/**
 * Told when a place is added to or removed from the favorites, so open pages can refresh.
 */
interface ICollectEventListener {
    fun onCollectStateChanged()
}
