/*
 * DialogFragment base that defers show and dismiss to posts on the main looper and commits with
 * state loss allowed. Both share one handler and clear its whole queue first, so a call cancels
 * whatever show or dismiss is still pending, and the last call wins.
 */
package com.didi.sdk.view;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class BaseDialogFragment extends DialogFragment {

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void show(@NonNull final FragmentManager manager, String tag) {
        if (manager == null) {
            throw new IllegalArgumentException("manager is null");
        }
        // A null or empty tag falls back to one shared tag, so untagged dialogs replace one
        // another.
        final String finalTag = TextUtils.isEmpty(tag) ? "__didi_dialog" : tag;
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The post can run after the manager is destroyed, in which case nothing is added.
                if (manager.isDestroyed()) {
                    return;
                }
                Fragment old = manager.findFragmentByTag(finalTag);
                // If this same instance is already under the tag, nothing happens. A different
                // DialogFragment under the tag is dismissed first; any other fragment type is left
                // in place.
                if (old == BaseDialogFragment.this) {
                    return;
                }
                if (old != null && old instanceof DialogFragment) {
                    ((DialogFragment) old).dismissAllowingStateLoss();
                }

                FragmentTransaction ft = manager.beginTransaction();
                ft.add(BaseDialogFragment.this, finalTag);
                // Allowing state loss avoids an exception when the add comes after state is saved,
                // but the add is then not kept on restore.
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
                    // Any exception from the framework dismissal is swallowed.
                    BaseDialogFragment.super.dismissAllowingStateLoss();
                } catch (Exception e) {
                }
            }
        });
    }


    @Override
    public void dismiss() {
        // Sends plain dismiss through the same deferred, state-loss-tolerant path.
        dismissAllowingStateLoss();
    }
}
