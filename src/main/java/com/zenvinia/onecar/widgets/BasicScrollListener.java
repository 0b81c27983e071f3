/*
 * Tracks the list's visible position range while scrolling and, once scrolling settles, reports to
 * the owner the positions whose rows are more than 80 percent on screen. onScroll only records the
 * first and last visible positions. onScrollStateChanged does the work on SCROLL_STATE_IDLE, using
 * those stored values and the owner's getVisiblePercent.
 */
package com.zenvinia.onecar.widgets;

import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;

import com.zenvinia.onecar.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

class BasicScrollListener implements AbsListView.OnScrollListener {

    /**
     * Adapter positions refreshed on each onScroll; both are 0 until the first callback arrives.
     */
    int firstVisible;
    int lastVisible;

    ListSelectBasicDialog owner;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch-scroll and fling states are skipped, so the scan runs once per settled scroll.
        if (scrollState != SCROLL_STATE_IDLE) {
            return;
        }
        LogUtil.logDebug("SuS ListSelectBasicDialog " + firstVisible + "__" + lastVisible);

        List<Integer> visibleItems = new ArrayList<Integer>();
        for (int i = firstVisible; i <= lastVisible; i++) {
            // child index is relative to the first visible position
            View v = view.getChildAt(i - firstVisible);
            if (v == null || v.getVisibility() != View.VISIBLE || !v.isShown()) {
                continue;
            }
            // A row with no part on screen is dropped before any percent is computed.
            if (!v.getGlobalVisibleRect(new Rect())) {
                continue;
            }
            int percents = owner.getVisiblePercent(v);
            LogUtil.logDebug("SuS ListSelectBasicDialog percents " + i + "__" + percents);
            // Strictly over 80: a row at exactly 80 percent is left out of the reported list.
            if (percents > 80) {
                visibleItems.add(i);
            }
        }

        owner.onVisibleItemsChanged(visibleItems);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        firstVisible = view.getFirstVisiblePosition();
        lastVisible = view.getLastVisiblePosition();
    }
}
