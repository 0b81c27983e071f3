/*
 * A DialogFragment that keeps its texts, content view, colour, height and click listener in plain
 * fields, which onCreateView reads when it builds the view, so they must be set before the dialog
 * is shown. show(Activity, tag) passes the dialog to the support fragment manager. onCreateView
 * inflates the layout, binds each text with bindText, moves the optional content view into the
 * content frame and gives both buttons one shared handler. It then hands the root to onViewsBound.
 */
package com.didi.safety.onesdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.R;

/**
 * Dialog of the OneSDK pages: a title, a message or a custom content view, and one or two
 * buttons (R.id.confirm, R.id.cancel). Every button click goes to the click listener and closes
 * the dialog; a button without text is hidden.
 */
public class NormalDialog extends DialogFragment {

    protected CharSequence title;
    protected CharSequence message;
    protected CharSequence positiveText;
    protected CharSequence negativeText;
    /**
     * A colour int, not a resource id; 0 keeps the layout's colour, so fully transparent black
     * (0x00000000) cannot be set here.
     */
    protected int confirmTextColor;
    protected View contentView;
    protected int dialogHeightDim;
    protected View.OnClickListener onClickListener;

    public void setInfo(CharSequence title, CharSequence message, CharSequence positiveText, CharSequence negativeText) {
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * A dimension resource id for the dialog's height; 0 keeps the content's height.
     */
    public void setDialogHeightDim(int dialogHeightDim) {
        this.dialogHeightDim = dialogHeightDim;
    }

    public void setConfirmTextColor(int confirmTextColor) {
        this.confirmTextColor = confirmTextColor;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Shows the dialog under tag; an activity that holds no fragments shows nothing.
     */
    public void show(Activity activity, String tag) {
        // A finishing activity is skipped as well as a non-fragment one, so nothing is committed
        // to an activity that is going away.
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            show(((FragmentActivity) activity).getSupportFragmentManager(), tag);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.safety_onesdk_normal_dialog, container, false);
        bindText((TextView) root.findViewById(R.id.onesdk_dialog_title), title);
        bindText((TextView) root.findViewById(R.id.onesdk_dialog_message), message);
        if (contentView != null) {
            // A View can have only one parent, and addView throws IllegalStateException if it
            // still has one, for example the layout of an earlier view of this dialog.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            ((FrameLayout) root.findViewById(R.id.onesdk_dialog_content)).addView(contentView);
        }
        TextView confirm = root.findViewById(R.id.confirm);
        TextView cancel = root.findViewById(R.id.cancel);
        bindText(confirm, positiveText);
        bindText(cancel, negativeText);
        if (confirmTextColor != 0) {
            confirm.setTextColor(confirmTextColor);
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the listener may open another dialog. Allowing
                // state loss keeps a click that arrives after the state is saved from throwing.
                dismissAllowingStateLoss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        };
        // Both buttons share this handler; the listener tells them apart by v.getId(),
        // R.id.confirm or R.id.cancel.
        confirm.setOnClickListener(click);
        cancel.setOnClickListener(click);
        // Sets only a minimum height, so content taller than the dimension still makes the dialog
        // grow.
        if (dialogHeightDim != 0) {
            root.setMinimumHeight(getResources().getDimensionPixelSize(dialogHeightDim));
        }
        onViewsBound(root);
        return root;
    }

    /**
     * Lets a subclass fill further views of the bound layout.
     */
    protected void onViewsBound(View root) {
    }

    /**
     * Null or empty text sets GONE, so the view takes no space. Other text also sets VISIBLE,
     * undoing any hiding in the layout.
     */
    private static void bindText(TextView view, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
