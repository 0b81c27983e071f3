/*
 * Handles the clear-history confirmation: negative only dismisses; positive clears history through
 * the container's view model, if present, tracks the deletion, then dismisses.
 */
package com.didi.address.search.widget

import com.didi.address.util.AddressTrack

class ShowDialogBottomListener(private val container: SearchAddressContainer, private val dialog: SearchDialog) : SearchDialog.OnClickBottomListener {

    override fun onNegativeClick() {
        dialog.dismiss()
    }

    override fun onPositiveClick() {
        container.viewModel?.also {
            it.clearHistory()
            AddressTrack.trackSelfDrivingRecFinallyDeleteCk(it.addressParam, it.searchId)
        }
        dialog.dismiss()
    }

}
