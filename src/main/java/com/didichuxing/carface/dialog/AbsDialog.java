/*
 * Base for bottom-anchored, full-width modal dialogs whose content comes from a subclass layout.
 * onCreateDialog builds an AlertDialog, blocks cancelling by outside touch and by the back key,
 * sizes the window to the screen width and inflates getLayoutId(). It stores the inflated view and
 * only then calls initView, so subclasses can wire their controls through findView. The listener
 * is set from outside through setClickListener and read by subclasses when their buttons are
 * tapped.
 */
package com.didichuxing.carface.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.rider.R;

public abstract class AbsDialog extends DialogFragment {
    /**
     * Null until setClickListener is called, so subclasses must check it before every use.
     */
    protected IDialogClickListener listener;
    private View              contentView;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(),
                                                           R.style.DiCarfaceDialogStyle).create();
        try {
            SystemUtils.showDialog(dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(final DialogInterface dialog, final int keyCode,
                                     final KeyEvent event) {
                    // Swallow the first back key press
                    if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                        // The down and up events of an ordinary press both carry repeat count 0,
                        // so a single back press is consumed whole. Only auto-repeated events from
                        // a held key return false and go on to default handling.
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            Window window = dialog.getWindow();
            // Zeroing the decor padding lets the screen-width layout reach both edges instead of
            // being inset by the decor view's default padding.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is in raw pixels from the display metrics, for example 1080 on a
            // 1080-pixel-wide display, while the height follows the inflated content.
            lp.width = this.getScreenWidth();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // Inflated with no parent, so the layout root's own layout params are dropped and the
            // window attributes above decide the size.
            View view = getActivity().getLayoutInflater().inflate(getLayoutId(), null);
            window.setContentView(view);
            // Must be stored before initView, because subclasses look up their views through
            // findView, which returns null while this is unset.
            this.contentView = view;
            this.initView();
            dialog.dismiss();
        } catch (Exception e) {
            // Any setup failure, including a null activity or window, is only printed. The dialog
            // is still returned, possibly without content and with contentView null.
            e.printStackTrace();
        }
        return dialog;
    }

    public final void setClickListener(IDialogClickListener listener) {
        this.listener = listener;
    }

    private int getScreenWidth() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    protected abstract void initView();

    @SuppressWarnings("unchecked")
    @Nullable
    protected final <T extends View> T findView(@IdRes int id) {
        if (this.contentView != null) {
            // Unchecked cast: the caller chooses T, so asking for the wrong view class fails with
            // ClassCastException at the call site, not here.
            return (T) this.contentView.findViewById(id);
        }
        return null;
    }

    @LayoutRes
    protected abstract int getLayoutId();

}
