/*
 * Forwards clicks on the more-routes text to an optional listener fixed at construction, and drops
 * them when that listener is null.
 */
package com.didi.map.synctrip.sdk.view;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * 更多路线文字监听
 */
class MoreRouteTextClickListener implements View.OnClickListener {

    @Nullable
    public final View.OnClickListener listener;

    public MoreRouteTextClickListener(@Nullable View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
