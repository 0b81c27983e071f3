/*
 * Callbacks a block uses to empty its list or remove itself.
 */
package com.sdk.address.address.bottom.listener

interface IClearListCallback {
    fun clearList()

    fun removeBlock()
}
