/*
 * Makes a DialogFragment whose show and dismiss run later as posts on a main-thread handler, and
 * both commit while allowing state loss. Each call first clears the handler's pending posts, so
 * only the most recent show or dismiss request runs. show also dismisses any other DialogFragment
 * already held under the same tag before adding this one.
 */
package com.kf.universal.base.dialog;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BaseDialogFragment extends DialogFragment {
    /**
     * Shared by show and dismiss; removeCallbacksAndMessages(null) cancels the pending runnables
     * of both.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public BaseDialogFragment() {
    }

    @Override
    public final void dismiss() {
        this.dismissAllowingStateLoss();
    }

    @Override
    public final void dismissAllowingStateLoss() {
        // If show is called and then dismiss before the show post runs, the show runnable is
        // removed and only the dismiss runs.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Exceptions from the real dismiss are swallowed, so a dismiss that runs when
                    // the fragment can no longer be dismissed does not crash.
                    BaseDialogFragment.this.dismissSuperAllowingStateLoss();
                } catch (Exception ignored) {
                    ;
                }

            }
        });
    }

    @Override
    public final void show(final FragmentManager fragmentManager, String tag) {
        // A null or empty tag becomes "dialog".
        final String fragmentTag = TextUtils.isEmpty(tag) ? "dialog" : tag;
        this.handler.removeCallbacksAndMessages(null);
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                if (!fragmentManager.isDestroyed()) {
                    Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
                    // If this fragment is already under the tag, nothing happens. Otherwise a
                    // different dialog under the tag is dismissed and this one is added.
                    if (fragment != BaseDialogFragment.this) {
                        if (fragment != null && fragment instanceof DialogFragment) {
                            DialogFragment dialogFragment = (DialogFragment)fragment;
                            dialogFragment.dismissAllowingStateLoss();
                        }

                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.add(BaseDialogFragment.this, fragmentTag);
                        transaction.commitAllowingStateLoss();
                    }
                }

            }
        });
    }

    /**
     * Lets the Runnable reach DialogFragment's version. Calling the override again would post
     * another runnable instead of dismissing.
     */
    private void dismissSuperAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }
}
