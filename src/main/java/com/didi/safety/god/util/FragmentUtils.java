package com.didi.safety.god.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** Removes a page fragment of the document capture flow from its activity. */
public final class FragmentUtils {
    private FragmentUtils() {
    }

    public static void removeFragment(Fragment fragment) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        FragmentManager fm = fragment.getFragmentManager();
        if (fm != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
