/*
 * Sets a view's height from one of two dimension resources, picked by a type code.
 */
package com.fennevex.pay.pay.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.didi.pay.R;

public class ViewUtil {

    public static void setDialogHeight(int type, @NonNull View view) {
        Context context = view.getContext();
        int height;
        // Only type 2 gets the sign height; any other value gets the normal one.
        if (type == 2) {
            height = context.getResources().getDimensionPixelSize(R.dimen.didipay_dialog_height_sign);
        } else {
            height = context.getResources().getDimensionPixelSize(R.dimen.didipay_dialog_height_normal);
        }
        // Needs existing LinearLayout params; any other params fail this cast.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }
}
