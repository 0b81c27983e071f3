package com.didi.sdk.onehotpatch;

import android.content.Context;

import com.didi.sdk.onehotpatch.commonstatic.PatchManager;

/**
 * Stands in for the hot-patch loader. Loading patched code at run time is outside this app, so a
 * launch loads nothing; it takes the waiting patch as handled.
 */
public final class ONEPatchFacade {

    private ONEPatchFacade() {
    }

    public static void launch(Context context) {
        if (context != null && PatchManager.checkHasNewPatch(context)) {
            PatchManager.setHasNewPatch(context, false);
        }
    }
}
