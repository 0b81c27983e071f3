/*
 * Forwards clicks on the title bar to an optional listener fixed at construction, and ignores them
 * when it is null.
 */
package com.didi.map.synctrip.sdk.view;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * 标题区域监听
 */
class TitleClickListener implements View.OnClickListener {

    @Nullable
    public final View.OnClickListener listener;

    public TitleClickListener(@Nullable View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
