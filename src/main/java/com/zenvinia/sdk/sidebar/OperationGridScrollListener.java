package com.zenvinia.sdk.sidebar;

import android.widget.AbsListView;

/**
 * Scroll callback for the operation grid; scroll-state changes are ignored.
 */
class OperationGridScrollListener implements AbsListView.OnScrollListener {
    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The grid is at its top when the first item is the first visible one and its offset
        // equals the shared topOffset (as in TopOffsetScrollListener).
        OperationGridView gridView = (OperationGridView) absListView;
        gridView.atTop = firstVisibleItem == 0 && gridView.getOffset() == OperationGridView.topOffset;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }
}
