/*
 * Content of a block dialog: title, subtitle, body, two button labels and an optional custom view,
 * created with dialog type 0.
 */
package com.zenvinia.onecar.base.dialog;

import android.view.View;

public class BlockDialogInfo extends DialogInfo {

    String title;
    CharSequence subtitle;
    CharSequence content;
    String negativeText;
    String positiveText;
    View customView;

    protected BlockDialogInfo() {
        super(0);
    }
}
