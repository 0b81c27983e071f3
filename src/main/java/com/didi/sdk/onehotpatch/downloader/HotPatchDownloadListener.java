package com.didi.sdk.onehotpatch.downloader;

import android.content.Context;

import com.didi.sdk.onehotpatch.commonstatic.PatchManager;

/**
 * Told by the dynamic-module downloader when a hot patch has been downloaded: marks it as waiting
 * for the next start (PatchManager.checkHasNewPatch).
 */
public class HotPatchDownloadListener {

    private final Context context;

    public HotPatchDownloadListener(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void onDownloadSuccess() {
        PatchManager.setHasNewPatch(context, true);
    }

    public void onDownloadFailed() {
    }
}
