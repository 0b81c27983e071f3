// Stand-in for the picker library's com.didi.sdk.view.picker.TimePickerBase (the bottom dialog that
// holds a picker between an optional title bar and bottom bar); only the members the app calls.
package com.didi.sdk.view.picker;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public abstract class TimePickerBase extends DialogFragment {

    /** Root of the dialog's content; made before initView runs. */
    protected LinearLayout mRootView;
    private View titleBar;
    private View bottomBar;

    public final void setTitleBar(View titleBar) {
        this.titleBar = titleBar;
    }

    public final void setBottomBar(View bottomBar) {
        this.bottomBar = bottomBar;
    }

    /** Fills mRootView: the title bar, the picker of the subclass, then the bottom bar. */
    protected void initView() {
        if (titleBar != null) {
            detach(titleBar);
            mRootView.addView(titleBar, 0);
        }
        View picker = createPickerView();
        if (picker != null) {
            mRootView.addView(picker);
        }
        if (bottomBar != null) {
            detach(bottomBar);
            mRootView.addView(bottomBar);
        }
    }

    /** The wheels of the picker. */
    protected abstract View createPickerView();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = new LinearLayout(inflater.getContext());
        mRootView.setOrientation(LinearLayout.VERTICAL);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView();
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
