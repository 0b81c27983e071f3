package com.zenvinia.sdk.sidebar.account;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Stands in for the base of the account pages and sheets: builds a view only while its activity is
 * alive, and can take itself off the screen.
 */
public class MyAccountBaseFragment extends Fragment {

    /** False once the activity is gone or finishing, so no view is built for a dying page. */
    protected boolean shouldCreateView() {
        FragmentActivity activity = getActivity();
        return activity != null && !activity.isFinishing();
    }

    /** Removes this fragment from its manager; does nothing when it is not added. */
    public void dismiss() {
        if (!isAdded()) {
            return;
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
