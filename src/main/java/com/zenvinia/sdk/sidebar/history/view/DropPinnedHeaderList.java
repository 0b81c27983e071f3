package com.zenvinia.sdk.sidebar.history.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stands in for the trip history list: a ListView that keeps a section header pinned at its top. The
 * adapter says per first visible row whether the header is gone (0), shown (1) or being pushed up
 * by the next section (2), and fills the header for that row.
 */
public class DropPinnedHeaderList extends ListView implements AbsListView.OnScrollListener {

    public interface PinnedHeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        int getPinnedHeaderState(int position);

        void configurePinnedHeader(int position, View headerView);
    }

    private PinnedHeaderAdapter pinnedAdapter;
    private View headerView;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;
    private OnScrollListener outerScrollListener;

    public DropPinnedHeaderList(Context context) {
        this(context, null);
    }

    public DropPinnedHeaderList(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        pinnedAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        outerScrollListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /** Moves, fills or hides the pinned header for the first visible row. */
    public void configureHeaderView(int position) {
        if (headerView == null || pinnedAdapter == null) {
            return;
        }
        switch (pinnedAdapter.getPinnedHeaderState(position)) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE:
                headerVisible = false;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
                View first = getChildAt(0);
                int bottom = first == null ? headerHeight : first.getBottom();
                int y = bottom < headerHeight ? bottom - headerHeight : 0;
                pinnedAdapter.configurePinnedHeader(position, headerView);
                headerView.layout(0, y, headerWidth, headerHeight + y);
                headerVisible = true;
                break;
            }
            default:
                pinnedAdapter.configurePinnedHeader(position, headerView);
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible && headerView != null) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        configureHeaderView(firstVisibleItem);
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
