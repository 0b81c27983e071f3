/*
 * Adds fragments to an activity's FragmentManager and pops them again, using each fragment's
 * simple class name as both its tag and its back-stack entry name. showFragment adds through
 * addFragment, and dismissFragment pops through popFragment. When popping throws, popFragment
 * falls back to a plain remove transaction. The lazily created single instance keeps no state
 * between calls.
 */
package com.garvidor.didi.ipcall.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvinia.rider.R;

/**
 * 管理Fragment的生命周期
 */
public final class FragmentHolder {

    private static class SingleHolder {
        private static final FragmentHolder INSTANCE = new FragmentHolder();
    }

    public static final FragmentHolder getInstance() {
        return SingleHolder.INSTANCE;
    }

    private FragmentHolder() {

    }

    /**
     * Used only as popFragment's fallback; commitAllowingStateLoss lets the removal be committed
     * even after the activity has saved its state.
     */
    private void removeFragment(FragmentActivity activity, Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        setTransitionAnimations(fragmentTransaction);
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * set slide in/out animations for {@code fragmentTransaction}.
     */
    private void setTransitionAnimations(FragmentTransaction fragmentTransaction) {
        if (fragmentTransaction != null) {
            // The push pair is repeated as the pop pair, so back-stack pops slide the same way as
            // adds and removes.
            fragmentTransaction.setCustomAnimations(
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_right,
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_right);
        }
    }

    /**
     * 根据activity和fragment的className pop fragment
     */
    public final boolean popFragment(Fragment fragment) {
        // fragment must be non-null here; a fragment with no activity returns false without
        // touching the back stack.
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return false;
        }
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        if (supportFragmentManager != null) {
            try {
                // POP_BACK_STACK_INCLUSIVE pops the entry named after the fragment's class
                // together with every entry above it, and returns false when no such entry exists.
                // If the pop throws, the fragment is removed directly and false is returned.
                return supportFragmentManager.popBackStackImmediate(fragment.getClass().getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception e) {
                removeFragment(activity, fragment);
            }
        }
        return false;
    }

    /**
     * 添加fragment
     */
    public final void addFragment(FragmentManager supportFragmentManager, Fragment fragment) {
        if (supportFragmentManager != null) {
            try {
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                // popFragment finds this entry by the same simple class name. Any exception is
                // caught and ignored, so a null fragment (failing at getClass) or a failed add
                // leaves the manager unchanged.
                transaction.add(fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Shows a dialog fragment: adds it under its class name and records it on the back stack.
     */
    public final void showFragment(FragmentManager supportFragmentManager, Fragment fragment) {
        addFragment(supportFragmentManager, fragment);
    }

    /**
     * Dismisses a fragment shown by showFragment, popping its back-stack entry.
     */
    public final void dismissFragment(Fragment fragment) {
        if (fragment != null) {
            popFragment(fragment);
        }
    }

}
