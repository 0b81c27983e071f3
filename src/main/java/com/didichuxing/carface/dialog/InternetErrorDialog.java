/*
 * Error dialog with a single acknowledge button that reports a positive click to the listener, if
 * one is set.
 */
package com.didichuxing.carface.dialog;

import android.view.View;

import com.zenvinia.rider.R;

public class InternetErrorDialog extends AbsDialog {

    @Override
    protected final void initView() {

        // If the layout lacks this id, findView returns null and this line throws. The exception
        // is caught and printed by onCreateDialog.
        this.<View>findView(R.id.btn_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick(InternetErrorDialog.this);
                }
            }
        });
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_internet_error;
    }
}
