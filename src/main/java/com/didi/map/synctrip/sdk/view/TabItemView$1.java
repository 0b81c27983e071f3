/*
 * Click handler for one tab: a click on an already selected tab is ignored. Otherwise it asks the
 * container to select this tab's route id, then notifies the tab's own listener if one is set.
 */
package com.didi.map.synctrip.sdk.view;

import android.view.View;

class TabItemView$1 implements View.OnClickListener {
    public final TabItemView itemView;

    public TabItemView$1(TabItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        if (itemView.selected) {
            return;
        }
        itemView.tabContainerView.updateSelectedItem(itemView.routeDetail.routeId);
        TabItemView.OnTabItemClickListener listener = itemView.onTabItemClickListener;
        if (listener != null) {
            listener.onTabItemClick(itemView, itemView.routeDetail);
        }
    }
}
