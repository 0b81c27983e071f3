/*
 * Entry point for runtime permission requests from a FragmentActivity: create() attaches, or
 * reuses, one headless InlineFragment found by a fixed tag, and requestPermissions forwards to it,
 * so the system's answer reaches the given listener through that fragment. When the activity is
 * null or finishing no fragment is made, later requests do nothing and the listener is never
 * called.
 */
package com.didi.cardscan.permission;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * API封装
 */
public final class CardScanPermissionHelper {

    public static CardScanPermissionHelper create(FragmentActivity activity) {
        return new CardScanPermissionHelper(activity);
    }

    private InlineFragment fragment;

    private CardScanPermissionHelper(FragmentActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            fragment = getOrCreateFragment(activity);
        }
    }

    private InlineFragment getOrCreateFragment(FragmentActivity activity) {
        // Looking up by tag first keeps a single fragment per activity when create() is called
        // more than once.
        InlineFragment fragment = (InlineFragment) activity.getSupportFragmentManager().findFragmentByTag(
                "INLINE_ACTIVITY_RESULT_FRAGMENT");

        if (fragment == null) {
            fragment = InlineFragment.newInstance();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager
                    .beginTransaction()
                    .add(fragment, "INLINE_ACTIVITY_RESULT_FRAGMENT")
                    .commitAllowingStateLoss();
            // Runs the add at once so the fragment is attached before requestPermissions is called
            // on it, since an unattached Fragment cannot request permissions;
            // commitAllowingStateLoss avoids an exception if the activity has already saved its
            // state.
            fragmentManager.executePendingTransactions();
        }

        return fragment;
    }

    public final void requestPermissions(String[] permissions, int requestCode, PermissionResultListener
            listener) {
        if (fragment != null) {
            // 固定使用请求码11
            fragment.requestPermissionsWithListener(permissions, 11, listener);
        }
    }

}
