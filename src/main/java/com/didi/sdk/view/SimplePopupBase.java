/*
 * Base for bottom popups built as dialog fragments. Dialogs get no title, a transparent background
 * and the shared popup animation. onCreateView inflates the subclass's layout into rootView and
 * mRootView and then calls initViews. onStart stretches the window to full screen width, anchors
 * it at the bottom and dims what lies behind. Subclasses name a layout and fill views through
 * default-chained hooks, and both show overloads do nothing while the fragment is added, visible
 * or being removed.
 */
package com.didi.sdk.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.sdk.base.privatelib.R;

/**
 * 底部弹窗的基类
 */

public abstract class SimplePopupBase extends BaseDialogFragment {

    public View rootView;

    /** The same view as rootView, under the name that other subclasses use. */
    public View mRootView;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations
                = R.style.common_popup_anim_style;

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a non-null container, LayoutInflater attaches the layout to it and returns the
        // container, so rootView would then be the container rather than the layout's root.
        rootView = inflater.inflate(getLayoutResId(), container);
        mRootView = rootView;
        // Runs after rootView and mRootView are set, so subclass setup can find views in them.
        initViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.getAttributes().windowAnimations
                = R.style.common_popup_anim_style;
        DisplayMetrics dm = new DisplayMetrics();
        // Needs an attached activity, and the metrics are in pixels: a screen 1080 px wide gives a
        // window 1080 px wide whose height follows its content.
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();

        // 注意，这个单位是像素
        defaultDisplay.getMetrics(dm);

        dialogWindow.setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.dimAmount = 0.4f;

        // dimAmount takes effect only with FLAG_DIM_BEHIND set, and 0.4 darkens the content behind
        // only partly.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        layoutParams.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(layoutParams);

    }

    @Override
    final public void show(@NonNull FragmentManager manager, String tag) {
        // Skips adding the same fragment again; in that case the transaction overload returns 0
        // instead of a commit id.
        if (isAdded() || isVisible() || isRemoving()) {
            return;
        }
        super.show(manager, tag);
    }

    @Override
    final public int show(FragmentTransaction transaction, String tag) {
        if (isAdded() || isVisible() || isRemoving()) {
            return 0;
        }
        return super.show(transaction, tag);
    }

    /** The layout to inflate; by default getLayoutId(), which by default is getLayout(). */
    protected int getLayoutResId() {
        return getLayoutId();
    }

    protected int getLayoutId() {
        return getLayout();
    }

    /** Subclasses override one of getLayoutResId, getLayoutId or getLayout. */
    protected int getLayout() {
        // Reached only when a subclass overrides none of the three layout methods, so onCreateView
        // fails with this exception naming the class.
        throw new IllegalStateException(getClass().getName() + " names no layout");
    }

    /** Finds and sets up the views of rootView; by default initView() does it. */
    protected void initViews() {
        initView();
    }

    /** By default setupContent does it. */
    protected void initView() {
        setupContent();
    }

    /** By default setupViews does it. */
    protected void setupContent() {
        setupViews();
    }

    /**
     * The end of the setup chain, which does nothing unless overridden.
     */
    protected void setupViews() {
    }
}
