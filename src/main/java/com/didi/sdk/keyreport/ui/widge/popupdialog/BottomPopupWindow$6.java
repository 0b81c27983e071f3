/*
 * Click listener whose behaviour is entirely in onClick.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.view.View;

class BottomPopupWindow$6 implements View.OnClickListener {
    BottomPopupWindow$6() {
    }

    @Override
    public void onClick(View view) {
        throw null;
    }
}
