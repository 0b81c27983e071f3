/*
 * Close callback for the coupon popup dialog that dismisses the dialog passed to it.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

import com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog.KFRefactorTractionCouponPopupDialog

class PopupCloseListener : KFRefactorTractionCouponPopupDialog.OnClickListener {
    override fun onClose(dialog: KFRefactorTractionCouponPopupDialog) {
        dialog.dismiss()
    }
}
