/*
 * A single callback for clicks on a block footer's "show more".
 */
package com.sdk.address.address.bottom.listener

interface OnBlockFooterActionListener {
    fun onShowMoreClicked()
}
