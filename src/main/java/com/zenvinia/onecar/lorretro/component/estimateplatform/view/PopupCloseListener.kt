/*
 * Close callback that dismisses the popup dialog it was invoked for.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

private class PopupCloseListener : TractionCouponPopupDialog.OnClickListener {
    override fun onClose(dialog: TractionCouponPopupDialog) {
        dialog.dismiss()
    }
}
