/*
 * Dismisses the dialog first, then forwards the click to the caller's left listener, if one is
 * set.
 */
package com.didi.sdk.view.dialog

import android.view.View

internal class LeftClickListener(val dialog: KFCountDownDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismissAllowingStateLoss()
        dialog.builder.leftListener?.onClick(v)
    }
}
