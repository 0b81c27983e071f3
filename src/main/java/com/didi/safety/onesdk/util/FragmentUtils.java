package com.didi.safety.onesdk.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** Removes a page fragment from its activity. */
public final class FragmentUtils {
    private FragmentUtils() {
    }

    public static void closeFragment(Fragment fragment) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        FragmentManager fm = fragment.getFragmentManager();
        if (fm != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
