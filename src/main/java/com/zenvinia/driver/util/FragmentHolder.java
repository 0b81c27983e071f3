/*
 * Shows a dialog fragment through one instance for the whole process. The instance is created
 * lazily the first time getInstance loads the holder class, and class loading keeps that creation
 * thread-safe.
 */
package com.zenvinia.driver.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.sdk.business.api.LogService;

public final class FragmentHolder {

    private static class SingleHolder {
        private static final FragmentHolder INSTANCE = new FragmentHolder();
    }

    public static final FragmentHolder getInstance() {
        return SingleHolder.INSTANCE;
    }

    private FragmentHolder() {

    }

    public final void showDialogFragment(FragmentManager fragmentManager, Fragment dialog) {
        showDialogFragmentInternal(fragmentManager, dialog, 1);
    }

    private void showDialogFragmentInternal(FragmentManager fragmentManager, Fragment dialog, int stateLoss) {
        // A null manager or dialog returns quietly, with no log.
        if (fragmentManager == null) {
            return;
        }
        if (dialog == null) {
            return;
        }

        try {
            // The fragment is added without a container view and tagged with its simple class
            // name. The same name is used for the back stack entry.
            FragmentTransaction transaction = fragmentManager.beginTransaction().add(dialog, dialog.getClass().getSimpleName()).addToBackStack(dialog.getClass().getSimpleName());
            // This commit does not throw after the host's state has been saved; the change can be
            // lost if that state is later restored.
            transaction.commitAllowingStateLoss();

        }catch (Exception e){
            // Any exception while building or committing is logged, not rethrown.
            LogService.getInstance().logInfo("FragmentHolder", "FragmentHolder.showDialogFragment exception:" + e);
        }
    }
}
