/*
 * Tap handler for a LabelItemView. At click time it reports the item and its current route detail,
 * which may still be null, to the item's listener if one is set.
 */
package com.didi.map.synctrip.sdk.view;

import android.view.View;

/**
 * label的点击监听，回调当前label及其路线
 */
class ItemClickListener implements View.OnClickListener {

    public final LabelItemView item;

    public ItemClickListener(LabelItemView item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // 回调当前选择的 label item
        if (item.etaLabelClickListener != null) {
            item.etaLabelClickListener.onEtaLabelClick(item, item.routeDetail);
        }
    }
}
