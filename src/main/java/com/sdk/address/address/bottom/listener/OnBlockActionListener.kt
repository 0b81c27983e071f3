/*
 * Block events: the clear-history button was clicked, or the list became empty.
 */
package com.sdk.address.address.bottom.listener

interface OnBlockActionListener {
    fun onClearHistoryClicked()
    fun onItemListEmpty()
}
