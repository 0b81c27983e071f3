/*
 * Lets bottom address list adapters refresh a single item by its poi id.
 */
package com.sdk.address.address.bottom

interface IBottomAddressAdapter {
    fun updateItem(poiId: String?)
}
