/*
 * Builder-style wrapper around a non-cancelable bottom sheet with a title, an optional message, a
 * main button and an optional secondary button. The setters only record values. show displays the
 * dialog and then binds those values into the layout's views, so changes made after show are not
 * applied. When touch tracking is enabled, the sheet is a DFBottomSheetDialog carrying the given
 * tag.
 */
package com.didichuxing.diface.biz.bioassay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.diface.core.DiFaceFacade;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zenvinia.rider.R;

public class FaceNotifyDialog {

    private final BottomSheetDialog dialog;

    private Context context;

    private int titleRes;

    private CharSequence message;

    private int mainButtonTextRes;
    private View.OnClickListener mainClickListener;

    private int secondaryButtonTextRes;
    private View.OnClickListener secondaryClickListener;

    public FaceNotifyDialog(@NonNull Context context, @StringRes int titleRes, @Nullable String tag) {
        this.context = context;
        this.titleRes = titleRes;
        // The choice is made once per instance; toggling touch tracking later does not affect
        // dialogs that already exist.
        if (DiFaceFacade.getInstance().isTouchTrackEnabled()) {
            DFBottomSheetDialog dialog = new DFBottomSheetDialog(context, R.style.FaceNotifyDialogStyle);
            dialog.setTag(tag);
            this.dialog = dialog;
        } else {
            this.dialog = new BottomSheetDialog(context, R.style.FaceNotifyDialogStyle);
        }
        dialog.setContentView(R.layout.diface_notify_dialog_layout);
        // The dialog cannot be closed by back or outside taps, so one of the buttons has to
        // dismiss it.
        dialog.setCancelable(false);
    }

    public final FaceNotifyDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public final FaceNotifyDialog setMessageRes(@StringRes int messageRes) {
        // The string is resolved immediately and overwrites any message set earlier; the last
        // setter called wins.
        this.message = context.getString(messageRes);
        return this;
    }

    public final FaceNotifyDialog setMainButton(@StringRes int textRes, View.OnClickListener listener) {
        mainButtonTextRes = textRes;
        mainClickListener = listener;
        return this;
    }

    public final FaceNotifyDialog setSecondaryButton(@StringRes int textRes, View.OnClickListener listener) {
        secondaryButtonTextRes = textRes;
        secondaryClickListener = listener;
        return this;
    }

    public final void show() {
        SystemUtils.showDialog(dialog);

        TextView titleText = dialog.findViewById(R.id.dialog_title);
        titleText.setText(titleRes);
        TextView messageText = dialog.findViewById(R.id.dialog_msg);
        // A null or empty message hides the view, for example setMessage("") results in GONE
        // rather than a blank line.
        if (!TextUtils.isEmpty(message)) {
            messageText.setText(message);
            messageText.setVisibility(View.VISIBLE);
        } else {
            messageText.setVisibility(View.GONE);
        }

        Button mainBtn = dialog.findViewById(R.id.main_btn);
        // A resource id of 0 means "not set". The main button then keeps the layout's text and
        // gets no listener, but unlike the secondary button it stays visible.
        if (mainButtonTextRes != 0) {
            mainBtn.setText(mainButtonTextRes);
            mainBtn.setOnClickListener(mainClickListener);
        }

        Button secondaryBtn = dialog.findViewById(R.id.secondary_btn);
        // The secondary button appears only when a text resource was given; otherwise it is
        // removed from the layout.
        if (secondaryButtonTextRes != 0) {
            secondaryBtn.setText(secondaryButtonTextRes);
            secondaryBtn.setVisibility(View.VISIBLE);
            secondaryBtn.setOnClickListener(secondaryClickListener);
        } else {
            secondaryBtn.setVisibility(View.GONE);
        }
    }

    public final void dismiss() {
        dialog.dismiss();
    }
}
