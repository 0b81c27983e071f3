/*
 * Shows a non-cancelable dialog with a title, a message and two buttons, configured through
 * Builder before it is shown. Builder writes the texts, listeners and an optional colour straight
 * into the dialog's public fields. onViewCreated then inflates the layout, binds those values to
 * the views and wires each button to run its listener and then dismiss. The values live only in
 * fields, so they must be set before the view is created, and an instance restored by the system
 * has none of them.
 */
package com.didi.safety.onesdk.permission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.didi.safety.onesdk.R;

/**
 *
 * 可以根据自身业务设置
 */
public class OnePermissionDialog extends DialogFragment {
    /**
     * Bound in onViewCreated from the inflated layout; null before then.
     */
    public TextView titleView;
    public TextView contentView;
    public TextView positiveView;
    public TextView negativeView;

    /**
     * Read once, in onViewCreated; changes made after the view exists never reach the screen.
     */
    public String title;
    public String content;
    public String positiveText;
    public String negativeText;

    /**
     * Invoked on the matching button's click, before the dialog dismisses itself.
     */
    public OnePermissionClickListener positiveListener;
    public OnePermissionClickListener negativeListener;

    public int positiveColor;

    /**
     * Public and without arguments so the fragment manager can recreate it after a rotation or a
     * process restore; build it through Builder, which also makes the dialog non-cancelable.
     */
    public OnePermissionDialog(){

    }

    /**
     * Takes no arguments; the dialog dismisses itself right after calling it, so an implementation
     * need not.
     */
    public interface OnePermissionClickListener {
        void onDialogClick();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored by the system without the Builder's texts and listeners, which cannot be
            // saved: it is closed instead of being shown with dead buttons.
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment adds the returned view itself.
        return inflater.inflate(R.layout.safety_onesdk_permission_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        positiveView = view.findViewById(R.id.tv_positive);
        negativeView = view.findViewById(R.id.tv_negative);
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);

        // A null text shows as empty, since TextView treats null as empty text.
        titleView.setText(title);
        contentView.setText(content);

        positiveView.setText(positiveText);
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs while the dialog is still showing; the dismiss follows it.
                positiveListener.onDialogClick();
                OnePermissionDialog.this.dismiss();
            }
        });
        // If setPositiveColor is never called this stays 0, so the layout's own text colour is kept.
        if (positiveColor != 0) {
            positiveView.setTextColor(positiveColor);
        }

        negativeView.setText(negativeText);
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                negativeListener.onDialogClick();
                OnePermissionDialog.this.dismiss();
            }
        });
    }

    /**
     * Fluent builder over one dialog instance created up front; each setter writes into it and
     * returns this for chaining.
     */
    public static class Builder {
        public final OnePermissionDialog dialog;

        public Builder() {
            dialog = new OnePermissionDialog();
            // Back presses and outside touches do not close it, so one of the two buttons has to
            // be used.
            dialog.setCancelable(false);
        }

        /**
         * Returns the instance made in the constructor; repeated calls return that same object.
         */
        public OnePermissionDialog create() {
            return dialog;
        }

        public Builder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setContent(String content) {
            dialog.content = content;
            return this;
        }

        /**
         * Stores the button text together with the listener called when that button is clicked.
         */
        public Builder setPositiveButton(String positiveText, OnePermissionClickListener listener) {
            dialog.positiveText = positiveText;
            dialog.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, OnePermissionClickListener listener) {
            dialog.negativeText = negativeText;
            dialog.negativeListener = listener;
            return this;
        }

        public Builder setPositiveColor(int positiveColor) {
            dialog.positiveColor = positiveColor;
            return this;
        }
    }
}
