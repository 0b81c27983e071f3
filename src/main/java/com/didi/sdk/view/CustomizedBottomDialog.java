/*
 * A bottom popup that shows a caller-supplied View in place of its own content. SimplePopupBase
 * inflates the shared layout, initViews moves the view into it when the root is a FrameLayout, and
 * onDismiss takes it out again, so the same View can be shown repeatedly. The dialog has no title,
 * a transparent background and the shared popup animation, and it does not cancel on outside
 * touches.
 */
package com.didi.sdk.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.didi.sdk.base.privatelib.R;

public class CustomizedBottomDialog extends SimplePopupBase {
    public final View contentView;

    public CustomizedBottomDialog(View contentView) {
        this.contentView = contentView;

    }

    @Override
    public final int getLayoutResId() {
        return R.layout.dialog_bottom_view;
    }

    @Override
    public final void initViews() {
        // A View can have only one parent and addView throws IllegalStateException otherwise, so
        // it is detached from any earlier parent first.
        ViewGroup viewGroup = (ViewGroup) contentView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(contentView);

        }
        if (rootView instanceof FrameLayout) {
            ((FrameLayout) rootView).addView(contentView);

        }

    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() != null) {
            Dialog dialog = new Dialog(getActivity(), getTheme());

            Window window = dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (window != null) {
                window.setType(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                window.getAttributes().windowAnimations
                        = R.style.common_popup_anim_style;
                // super.onStart later sets dimAmount to 0.4 with FLAG_DIM_BEHIND, which replaces
                // this 0 once the dialog starts.
                window.setDimAmount(0);

            }
            return dialog;
        }
        // Without an attached activity, the base class builds the dialog.
        return super.onCreateDialog(savedInstanceState);


    }


    @Override
    public final void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);

        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (rootView instanceof FrameLayout) {
            ((FrameLayout) rootView).removeView(contentView);

        }

    }


}
