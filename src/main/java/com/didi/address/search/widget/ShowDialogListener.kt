/*
 * Handles the two buttons of the confirmation dialog that ToggleLayout opens when its toggle is
 * flipped. Cancel puts the toggle back. Confirm sends the new state through AddressRepository and,
 * on the reply, records it in CollectionManager as 1 or 0 and clears the layout's updatingHcInfo
 * flag. isChecked is the state the user switched to.
 */
package com.didi.address.search.widget

import android.widget.ToggleButton

import com.didi.address.R
import com.didi.address.collection.CollectionManager
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.homecompany.AddressRepository
import com.sdk.poibase.homecompany.BatchAddressResult
import com.sdk.poibase.homecompany.OnBatchAddressListener

import java.io.IOException

class ShowDialogListener(private val layout: ToggleLayout, private val poiSelectParam: PoiSelectParam<*, *>, private val isChecked: Boolean, private val dialog: SearchDialog) : SearchDialog.OnClickBottomListener {
    override fun onNegativeClick() {
        // Reverts to the state before the flip, since isChecked holds the new one.
        layout.findViewById<ToggleButton>(R.id.toggle_button).isChecked = !isChecked
        dialog.dismiss()
    }
    override fun onPositiveClick() {
        layout.updatingHcInfo = true
        AddressRepository.getDolphinInstance(layout.context).batchUpdateHcInfoSync(poiSelectParam,isChecked,object: OnBatchAddressListener{
            override fun onBatchAddressFail(e: IOException?) {
                layout.findViewById<ToggleButton>(R.id.toggle_button).isChecked = !isChecked
                // On failure the stored switch follows the reverted toggle, so a requested
                // isChecked of true stores 0.
                CollectionManager.instance.homeCompanySwitch = if (!isChecked){1}else{0}
                layout.updatingHcInfo = false
                SelfDrivingProvider.getToastProvider().showShortErrorToast(layout.resources.getString(R.string.info_operation_failed))
            }
            override fun onBatchAddressSuccess(result: BatchAddressResult?) {
                CollectionManager.instance.homeCompanySwitch = if (isChecked){1}else{0}
                layout.updatingHcInfo = false
            }
        })
        // The dialog closes as soon as the call returns; the outcome arrives only through the
        // listener.
        dialog.dismiss()
    }
}
