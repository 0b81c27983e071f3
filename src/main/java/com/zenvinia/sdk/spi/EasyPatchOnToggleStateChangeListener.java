package com.zenvinia.sdk.spi;

import android.content.Context;

import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;

/**
 * Stands in for the missing toggle listener com.zenvinia.sdk.spi.EasyPatchOnToggleStateChangeListener:
 * whenever the remote toggles change it stores the hot-patch kill switch again (EasyPatchSwitcher).
 */
public class EasyPatchOnToggleStateChangeListener implements OnToggleStateChangeListener {
    private final Context context;

    public EasyPatchOnToggleStateChangeListener(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onStateChanged() {
        EasyPatchSwitcher.refresh(context);
    }
}
