/*
 * Turns the owner ListSelectDialog into a bottom-anchored panel whenever it is shown. It sets a
 * transparent window background, the common popup animation, screen-wide layout with wrapped
 * height, a 0.4 dim over the content behind it, and gravity BOTTOM.
 */
package com.zenvinia.onecar.widgets;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zenvinia.rider.R;

class DialogWindowShowListener implements DialogInterface.OnShowListener {

    ListSelectDialog owner;

    @Override
    public void onShow(DialogInterface dialog) {
        // Uses owner.dialog rather than the dialog parameter, so owner and its dialog field must
        // be set before show().
        Window dialogWindow = owner.dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();
        dialogParams.windowAnimations = R.style.common_popup_anim_style;

        DisplayMetrics dm = new DisplayMetrics();
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        dialogWindow.setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Fetched again after setLayout so the size it just wrote is not lost when setAttributes
        // pushes the dim and gravity.
        dialogParams = dialogWindow.getAttributes();
        dialogParams.dimAmount = 0.4f;
        dialogParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialogParams.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(dialogParams);
    }
}
