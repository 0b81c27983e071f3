package com.zenvinia.sdk.sidebar;

import android.widget.AbsListView;

/**
 * Scroll callback for the operation grid; scroll-state changes are ignored.
 */
class OperationGridScrollListener implements AbsListView.OnScrollListener {
    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) {
            int firstPosition = OperationGridView.FIRST_POSITION;
            throw null;
        }
        throw null;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }
}
