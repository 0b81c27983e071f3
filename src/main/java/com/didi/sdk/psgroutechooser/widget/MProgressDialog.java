/*
 * A Dialog with a fixed progress layout and theme. showDialog can first set the loading text, then
 * applies cancel-on-outside-touch and shows the dialog. Any exception thrown while showing is
 * discarded.
 */
package com.didi.sdk.psgroutechooser.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.psgroutechooser.R;

public class MProgressDialog extends Dialog {
    public final View contentView;

    public MProgressDialog(Context context) {
        super(context, R.style.Dialog);
        View layout = View.inflate(context, R.layout.route_chooser_progress_dialog_layout,
            null);
        super.setContentView(layout);
        contentView = layout;
    }

    public void showDialog(boolean cancelable, String text) {
        if (contentView != null) {
            // Assumes the layout has a loading_text TextView, and sets the given text as is.
            TextView textView = (TextView) contentView.findViewById(R.id.loading_text);
            textView.setText(text);
        }
        showDialog(cancelable);
    }

    public void showDialog(boolean cancelable) {
        try {
            setCanceledOnTouchOutside(cancelable);
            super.show();
        } catch (Exception e) {
        }
    }

}
