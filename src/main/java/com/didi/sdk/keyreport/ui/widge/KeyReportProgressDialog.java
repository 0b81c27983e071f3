/*
 * Shows a loading dialog styled by R.style.Dialog. Its content view is inflated once in the
 * constructor and kept, so showDialog with text can set the loading_text label before applying the
 * cancel flags and showing.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;

public class KeyReportProgressDialog extends Dialog  {

    public final View contentView;

    public KeyReportProgressDialog(Context context) {
        super(context, R.style.Dialog);

        // Inflated with no parent, then set as the dialog's whole content.
        View view = View.inflate(context, R.layout.report_progress_dialog_layout, null);

        super.setContentView(view);
        this.contentView = view;
    }


    /**
     * show dialog
     * @param cancelabled or not cancelabled
     * @param showText show text
     */
    public void showDialog(boolean cancelabled, String showText) {
        if (this.contentView != null) {
            TextView loadingText = (TextView) this.contentView.findViewById(R.id.loading_text);
            loadingText.setText(showText);
        }
        // The text is set before showing, so the dialog never appears with the old label.
        showDialog(cancelabled);
    }

    public void showDialog(boolean cancelabled) {
        // Any exception from the setters or show is swallowed, so a failed show leaves the dialog
        // hidden without telling the caller.
        try {
            this.setCanceledOnTouchOutside(cancelabled);
            this.setCancelable(cancelabled);
            super.show();
        } catch (Exception e) {
        }
    }

}
