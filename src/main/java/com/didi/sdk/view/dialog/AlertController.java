package com.didi.sdk.view.dialog;

import com.didi.sdk.base.privatelib.R;

/** Stands in for the common alert's controller: here only its built-in icons. */
public class AlertController {
    public enum IconType {
        INFO(R.drawable.common_dialog_icon_info),
        CORRECT(R.drawable.common_dialog_icon_correct),
        WHITECORRECT(R.drawable.common_dialog_icon_white_correct),
        ERROR(R.drawable.common_dialog_icon_error);

        public final int resId;

        IconType(int resId) {
            this.resId = resId;
        }
    }
}
