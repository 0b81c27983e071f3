/*
 * Click listener whose behaviour is entirely in onClick.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.view.View;

class BottomPopupWindow$3 implements View.OnClickListener {
    BottomPopupWindow$3() {
    }

    @Override
    public void onClick(View view) {
        System.currentTimeMillis();
        throw null;
    }
}
