/*
 * Bottom-anchored, full-width alert dialog fragment whose layout, button listeners, dismiss
 * listener and BlockDialogInfo are injected by its owner through setters before showing.
 * onViewCreated wires the buttons once and then calls updateInfo. updateInfo fills the title,
 * subtitle, content and button labels, hides any view whose text is empty, and inserts an optional
 * custom view. updateInfo can be called again to refresh the shown content, but does nothing until
 * the view exists. Back presses dismiss only when the info is cancelable.
 */
package com.zenvinia.onecar.base.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.view.dialog.AlertDialogBase;
import com.zenvinia.rider.R;

public class BlockAlertDialogFragment extends AlertDialogBase {

    private BlockDialogInfo info;
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;
    private DialogInterface.OnDismissListener dismissListener;
    private int layoutRes;

    public final void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;

    }

    @Override
    protected final View a(LayoutInflater inflater, @Nullable ViewGroup container) {
        // A layoutRes of 0 means setLayoutRes was never called, so the default dialog_block layout
        // is used.
        final int layoutRes = this.layoutRes != 0 ? this.layoutRes : R.layout.dialog_block;
        return inflater.inflate(layoutRes, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window takes the full display width in pixels and wraps its content height, so
            // with bottom gravity it spans the screen edge to edge.
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = dialog.getWindow();
            window.setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.BlockDialog;
            window.setAttributes(params);
            // The dismiss listener is read here, so it must be set before the fragment starts.
            dialog.setOnDismissListener(dismissListener);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both button ids must exist in whichever layout was inflated, since they are used without
        // a null check; the close button is optional.
        View negativeBtn = view.findViewById(R.id.tv_negative_button);
        negativeBtn.setOnClickListener(negativeListener);
        View positiveBtn = view.findViewById(R.id.tv_positive_button);
        positiveBtn.setOnClickListener(positiveListener);
        View closeBtn = view.findViewById(R.id.iv_close);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BlockAlertDialogFragment.this.dismiss();
                }
            });
        }
        // Info given to setInfo before the view existed is applied here, because updateInfo
        // returned early until now.
        updateInfo(info);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Not calling super swallows the back press when the info is not cancelable.
                if (BlockAlertDialogFragment.this.info.cancelable) {
                    BlockAlertDialogFragment.this.dismiss();
                }
            }
        };
    }

    public final void updateInfo(BlockDialogInfo info) {
        View root = getView();
        if (root == null) {
            return;
        }
        showCloseButton(root, info);

        TextView title = root.findViewById(R.id.dialog_title);
        setTextOrHide(title, info.title);

        TextView subtitle = root.findViewById(R.id.dialog_subtitle);
        setTextOrHide(subtitle, info.subtitle);

        TextView content = root.findViewById(R.id.dialog_content);
        setTextOrHide(content, info.content);

        TextView negativeBtn = root.findViewById(R.id.tv_negative_button);
        setTextOrHide(negativeBtn, info.negativeText);

        TextView positiveBtn = root.findViewById(R.id.tv_positive_button);
        setTextOrHide(positiveBtn, info.positiveText);

        // The button row is hidden only when both labels are empty; e.g. negativeText null and
        // positiveText "OK" keeps the row and shows only the positive button.
        final boolean isButtonContainerGone = TextUtils.isEmpty(info.negativeText) && TextUtils.isEmpty(info.positiveText);
        View buttonContainer = root.findViewById(R.id.dialog_button_container);
        buttonContainer.setVisibility(isButtonContainerGone ? View.GONE : View.VISIBLE);

        addCustomView(info, root);
    }

    private void addCustomView(BlockDialogInfo info, View root) {
        LinearLayout linearLayout = root.findViewById(R.id.ll_custom_container);
        if (info.customView != null && linearLayout != null) {
            // Old children are removed first, so repeated updates replace the custom view instead
            // of stacking copies; when customView is null the previous one stays.
            if (linearLayout.getChildCount() > 0)
                linearLayout.removeAllViewsInLayout();

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            // The custom view fills the container width and wraps its height.
            linearLayout.addView(info.customView, lp);
        }
    }

    private void showCloseButton(View root, BlockDialogInfo info) {
        // layout types 1 and 2 both contain a close button container
        if (info.layoutType == 1 || info.layoutType == 2) {
            // The container is only ever made visible here; nothing hides it again for other
            // layout types.
            if (root.findViewById(R.id.ll_dialog_close_container) != null) {
                root.findViewById(R.id.ll_dialog_close_container).setVisibility(View.VISIBLE);
            }
        }
    }

    private void setTextOrHide(TextView view, CharSequence text) {
        // A missing view is skipped, so layouts without one of these ids still work.
        if (view == null) {
            return;
        }
        view.setText(text);
        // Null or empty text hides the view with GONE, so it takes no space.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public final void setNegativeListener(View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public final void setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public final void setInfo(BlockDialogInfo info) {
        this.info = info;
    }

    public final void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
