/*
 * Shows a permission prompt as a DialogFragment whose texts, button callbacks, dismiss callback
 * and outside-touch behavior come from a DialogParams set by createInstance. onCreate applies the
 * dialog style and closes a fragment that has no params. onCreateDialog applies
 * canceledOnTouchOutside, onCreateView inflates the layout and fills it, and onStart sizes and
 * dims the window. Button clicks only call the given listeners with this fragment, so a listener
 * has to dismiss the dialog itself.
 */
package com.didi.map.lib.permission;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.didi.map.lib.R;

import org.jetbrains.annotations.NotNull;

/**
 * 样式化的Permission弹窗
 * fragment
 */
public class PermissionAlertDialogFragment extends DialogFragment {

    /**
     * Held only in this field, not in the arguments Bundle, so it is null after the system
     * recreates the fragment.
     */
    public DialogParams params;
    public View rootView;
    /**
     * The view fields are set in onCreateView and stay null before it runs.
     */
    public TextView titleView;
    public TextView contentView;
    public TextView descView;
    public TextView cancelView;
    public TextView confirmView;

    /**
     * Use this rather than the empty constructor, which leaves params null and makes onCreate
     * dismiss the dialog at once.
     */
    public static PermissionAlertDialogFragment createInstance(@NotNull DialogParams params) {
        PermissionAlertDialogFragment fragment = new PermissionAlertDialogFragment();
        fragment.params = params;
        return fragment;
    }

    public PermissionAlertDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MapPublicLibAlertDialog);
        if (params == null) {
            // Restored by the system without its params, whose listeners cannot be saved: it is
            // closed instead of being shown with dead buttons.
            params = new DialogParams();
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (params != null) {
            // Defaults to true in DialogParams, so a tap outside closes the dialog unless params
            // turns it off.
            dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
        }
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.map_publib_permission_dialog_view, container, false);
        titleView = rootView.findViewById(R.id.title);
        titleView.getPaint().setFakeBoldText(true);
        contentView = rootView.findViewById(R.id.content);
        descView = rootView.findViewById(R.id.desc);
        cancelView = rootView.findViewById(R.id.cancel);
        confirmView = rootView.findViewById(R.id.confirm);
        // A null or empty text keeps whatever text the layout gives the view; the same holds for
        // the other four texts.
        if (!TextUtils.isEmpty(params.title)) {
            titleView.setText(params.title);
        }
        if (!TextUtils.isEmpty(params.content)) {
            contentView.setText(params.content);
        }

        if (!TextUtils.isEmpty(params.desc)) {
            descView.setText(params.desc);
        }
        if (!TextUtils.isEmpty(params.cancelText)) {
            cancelView.setText(params.cancelText);
        }
        if (!TextUtils.isEmpty(params.confirmText)) {
            confirmView.setText(params.confirmText);
        }
        // Without a listener this code sets no click handler on the button, so clicking it does
        // not close the dialog.
        if (params.cancelListener != null) {
            cancelView.setOnClickListener(v -> params.cancelListener.onClick(PermissionAlertDialogFragment.this, v));
        }

        if (params.confirmListener != null) {
            confirmView.setOnClickListener(v -> params.confirmListener.onClick(PermissionAlertDialogFragment.this, v));
        }
        return rootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // params is never null here, because onCreate puts defaults in its place before any dialog
        // exists.
        if (params.onDismissListener != null) {
            params.onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        
        Window window = getDialog().getWindow();
        if (null == window) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Removes the window's own background so that only the inflated layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is 71.2% of the screen width, e.g. 1080 px gives 768.96, truncated to 768 px;
        // the height follows the content.
        window.setLayout((int) (dm.widthPixels * 0.712), ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.4f;
        // The flag makes the 0.4 dim amount take effect, on a scale where 0 is no dimming and 1 is
        // fully opaque.
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
    }

    public static class DialogParams {
        public boolean canceledOnTouchOutside = true;
        public String title;
        public String content;
        public String desc;
        public String cancelText;
        public String confirmText;
        public DialogInterface.OnDismissListener onDismissListener;
        public OnClickListener cancelListener;
        public OnClickListener confirmListener;
    }

    /**
     * Like DialogInterface.OnClickListener, but it passes the fragment, so the handler can call
     * dismiss on it.
     */
    public interface OnClickListener {

        /**
         * Called when a button has been clicked.
         *
         * @param dialog The fragment showing the dialog.
         * @param which  The view that was clicked.
         */
        void onClick(DialogFragment dialog, View which);
    }

}
