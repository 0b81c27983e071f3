package com.didichuxing.publicservice.resourcecontrol.dialogfragments;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/** Shows resource dialogs without failing once the host has saved its state. */
public final class DialogFragmentFactory {
    private DialogFragmentFactory() {
    }

    public static boolean showDialogFragment(FragmentManager fm, DialogFragment fragment, String tag) {
        if (fm == null || fragment == null || fragment.isAdded()) {
            return false;
        }
        if (fm.isStateSaved()) {
            fm.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
        } else {
            fragment.show(fm, tag);
        }
        return true;
    }

    public static boolean show(FragmentManager fm, DialogFragment fragment, String tag) {
        return showDialogFragment(fm, fragment, tag);
    }
}
