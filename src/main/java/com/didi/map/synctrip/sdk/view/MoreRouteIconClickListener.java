/*
 * Forwards clicks on the more-routes icon to an optional listener fixed at construction, and drops
 * them when that listener is null.
 */
package com.didi.map.synctrip.sdk.view;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * 更多路线图标监听
 */
class MoreRouteIconClickListener implements View.OnClickListener {

    @Nullable
    public final View.OnClickListener listener;

    public MoreRouteIconClickListener(@Nullable View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
