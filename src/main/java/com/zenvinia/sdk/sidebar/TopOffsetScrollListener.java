/*
 * Marks its grid as at the top only when item 0 is the first visible item and the grid's offset
 * equals OperationGridView.topOffset; any other scroll position clears the flag.
 */
package com.zenvinia.sdk.sidebar;

import android.widget.AbsListView;

class TopOffsetScrollListener implements AbsListView.OnScrollListener {

    /**
     * Must be assigned before the first scroll callback, because onScroll dereferences it.
     */
    OperationGridView gridView;

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem != 0 ||
                gridView.getOffset() != OperationGridView.topOffset) {
            gridView.atTop = false;
            return;
        }
        gridView.atTop = true;
    }
}
