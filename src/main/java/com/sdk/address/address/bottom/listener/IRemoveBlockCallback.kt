/*
 * Callback to remove the block for the given city id.
 */
package com.sdk.address.address.bottom.listener

interface IRemoveBlockCallback {
    fun removeCityBlock(cityId: Int)
}
