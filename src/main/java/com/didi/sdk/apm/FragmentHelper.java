/*
 * Treats a fragment as active only when it is attached to a host and has an activity that is not
 * finishing.
 */
package com.didi.sdk.apm;

import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;

class FragmentHelper {
    @VisibleForTesting
    public static boolean isFragmentActive(Fragment fragment) {
        return fragment.getHost() != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }
}
