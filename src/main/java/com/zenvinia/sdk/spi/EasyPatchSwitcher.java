package com.zenvinia.sdk.spi;

import android.content.Context;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * Stands in for the missing hot-patch kill switch com.zenvinia.sdk.spi.EasyPatchSwitcher: the patch
 * download stays off while the remote toggle {@link #TOGGLE_NAME} is on. The last known state is
 * kept on disk, so it holds from the first moments of the next start too.
 */
public final class EasyPatchSwitcher {
    /** Remote toggle that closes hot patching. */
    public static final String TOGGLE_NAME = "kf_easy_patch_close";
    private static final String SP_NAME = "easy_patch_switcher";
    private static final String KEY_CLOSED = "closed";

    private EasyPatchSwitcher() {
    }

    public static boolean isClosed(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_CLOSED, false);
    }

    /** Reads the toggle now and keeps its state. */
    static void refresh(Context context) {
        IToggle toggle = Apollo.getToggle(TOGGLE_NAME);
        boolean closed = toggle != null && toggle.allow();
        context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_CLOSED, closed).apply();
    }
}
