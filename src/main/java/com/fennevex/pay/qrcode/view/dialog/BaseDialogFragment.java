/*
 * The base class for these dialogs, whose subclasses supply their content through
 * createContentView. It applies a no-title Holo light style and a transparent window background
 * with a custom animation. In onStart it sizes the window to 71.2% of the screen width and dims
 * what lies behind it to 40%. show and dismiss both post their work to one main-looper Handler,
 * and each first clears whatever is pending there, so only the most recent request runs. Showing
 * under a tag already held by another dialog fragment dismisses that fragment first.
 */
package com.fennevex.pay.qrcode.view.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvinia.rider.R;

public abstract class BaseDialogFragment extends DialogFragment {
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The style is set in onCreate so it is in place before DialogFragment builds the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The no-title feature has to be requested before content is attached, and
            // onCreateView runs before the dialog receives this view.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //Notice: the dialog's background will be set to transparent, and the content view should render its background by itself.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.common_dialog_anim_style;
        }
        return createContentView(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            Window window = dialog.getWindow();
            // For example, a 1080 px wide screen gives (int) 768.96, which is 768 px of width; the
            // height wraps the content.
            window.setLayout((int) (outMetrics.widthPixels * 0.712), ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.4f;
            // OR-ing the flag in keeps any window flags that are already set.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void show(@NonNull final FragmentManager manager, final String tag) {
        if (manager == null) {
            throw new IllegalArgumentException("manager is null");
        }
        final String finalTag;
        // A null or empty tag falls back to one fixed tag, so untagged dialogs replace each other.
        if (TextUtils.isEmpty(tag)) {
            finalTag = "__didi_AlertDialogFragment";
        } else {
            finalTag = tag;
        }
        // Clearing the queue drops a pending show or dismiss, so a quick show followed by a
        // dismiss leaves nothing on screen.
        handler.removeCallbacksAndMessages(null);
        final BaseDialogFragment baseDialogFragment = this;
        handler.post(new Runnable() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void run() {
                if (manager.isDestroyed()) {
                    return;
                }
                Fragment f = manager.findFragmentByTag(finalTag);
                // If this same instance is already added under the tag, adding it again is
                // skipped.
                if (f == baseDialogFragment) {
                    return;
                }
                if (f != null && f instanceof DialogFragment) {
                    DialogFragment df = (DialogFragment) f;
                    df.dismissAllowingStateLoss();
                }
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(baseDialogFragment, finalTag);
                // A state-loss commit lets the dialog be added even after the host has saved its
                // state, but the addition may then not survive a restore.
                ft.commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void dismissAllowingStateLoss() {
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Naming super explicitly runs DialogFragment's own version instead of this
                    // override, which would otherwise post again. Any exception thrown here is
                    // discarded.
                    BaseDialogFragment.super.dismissAllowingStateLoss();
                } catch (Exception ignore) {
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // This routes plain dismiss through the same posted, state-loss path.
        dismissAllowingStateLoss();
    }

    abstract View createContentView(LayoutInflater inflater, ViewGroup container);
}
