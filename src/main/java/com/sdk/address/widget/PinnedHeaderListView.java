/*
 * Shows a section header pinned over the top of a ListView. The adapter must implement both
 * PinnedHeaderAdapter and the list's OnScrollListener, and it is attached with attachAdapter.
 * onMeasure sizes the separately held header view. onLayout puts the header at the top and calls
 * configureHeaderView, which asks the adapter for a state based on the first visible position.
 * That state hides the header, pins it at the top, or shifts it up as the first row scrolls away.
 * dispatchDraw then draws it over the rows, and pinnedState and lastPosition carry the previous
 * call's state so that state 2 rebinds the header only when something changed.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {
    /**
     * The adapter for the pinned header list view.
     */
    public static interface PinnedHeaderAdapter {

        /**
         * Computes the desired state of the pinned header for the given position
         * of the first visible list item. Allowed return values are
         * 0 (don't show the header), 1 (show the header at the top of the list) or
         * 2 (show the header, pushed up by the first shown element).
         */
        int getPinnedHeaderState(int position);

        /**
         * Configures the pinned header view to match the first visible list item.
         *
         * @param header pinned header view.
         * @param position position of the first visible list item.
         * @param alpha fading of the header view, between 0 and 255.
         */
        void configurePinnedHeader(View header, int position, int alpha);

        /**
         * Scroll state change listener.
         */
        public static interface ScrollStateChangeListener {
        }
    }

    private PinnedHeaderAdapter adapter;
    /**
     * Not added as a child view; this class measures, lays out and draws it itself.
     */
    private View pinnedHeaderView;
    /**
     * Read by dispatchDraw and set only by configureHeaderView: false for state 0, true for states
     * 1 and 2.
     */
    private boolean headerVisible;

    /**
     * Measured size from onMeasure, used by every header layout call.
     */
    private int pinnedHeaderWidth;
    private int pinnedHeaderHeight;

    /**
     * Set by attachAdapter; until then onLayout, setSelection and dispatchDraw leave the header
     * alone.
     */
    private boolean hasAdapter;
    private int pinnedState;  // 当前状态, 由下面决定
    private int lastPosition; // 当前数据实体索引

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor, the one layout inflation uses, disables over-scroll.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        pinnedHeaderView = view;

        if (pinnedHeaderView != null) {
            setFadingEdgeLength(0);
        }
        // Triggers onMeasure and onLayout so the new header gets sized and placed.
        requestLayout();
    }

    public final void attachAdapter(ListAdapter adapter, boolean isRtl) {

        super.setAdapter(adapter);
        hasAdapter = true;
        if (hasAdapter) {
            // The cast here and the one in the setOnScrollListener call that follows throw
            // ClassCastException unless the adapter implements both PinnedHeaderAdapter and
            // AbsListView.OnScrollListener. Attaching through plain setAdapter would leave
            // hasAdapter false, so the header would never be drawn.
            this.adapter = (PinnedHeaderAdapter)adapter;
        }

        // 设置滚动监听器
        setOnScrollListener((OnScrollListener) this.adapter);
    }

    // 测量PinnedHeaderView的尺寸
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeaderView != null) {
            // Uses the list's own measure specs, so the header is sized like a child of the list.
            // measureChild reads the header's layout params, so the view must have them.
            measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
            pinnedHeaderWidth = pinnedHeaderView.getMeasuredWidth();
            pinnedHeaderHeight = pinnedHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (hasAdapter && pinnedHeaderView != null) {
            // The header is reset to the top on each layout; configureHeaderView may then shift it
            // up for state 2.
            pinnedHeaderView.layout(0, 0, pinnedHeaderWidth, pinnedHeaderHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    public final void configureHeaderView(int position) {

        // With a single item at position 0 the header is bound here, because the count check below
        // (1 == 0 + 1) skips that case.
        if (getCount() == 1 && position == 0) {
            adapter.configurePinnedHeader(pinnedHeaderView, position, 255);
        }

        if (!hasAdapter
                || pinnedHeaderView == null
                || adapter == null) return;

        // Needs laid-out rows. When the first visible item is the last one (count == position +
        // 1), nothing runs and the header keeps its previous state and place.
        if (getChildCount() != 0 && getCount() != position+1) {
            int state = adapter.getPinnedHeaderState(position);
            // The previous values are read before they are overwritten, so case 2 can tell a new
            // state or a new first position from a repeat.
            int oldState    = this.pinnedState;
            int oldPosition = this.lastPosition;
            this.lastPosition = position;
            this.pinnedState  = state;

            // Any state other than 0, 1 or 2 leaves headerVisible and the header's layout as they
            // were.
            switch (state) {
                case 0: {
                    // 尾端, 不显示header
                    headerVisible = false;
                    break;
                }

                case 1:
                {
                    // 无状态(当前header数据为当前首项第1个位置数据)
                    // 注意, header_view会遮挡住上面数据项的末尾section
                    if (pinnedHeaderView.getTop() != 0) {
                        // Moves the header back to the top only if state 2 had pushed it up.
                        pinnedHeaderView.layout(0, 0, pinnedHeaderWidth, pinnedHeaderHeight);
                    }
                    adapter.configurePinnedHeader(pinnedHeaderView, position, 255);
                    pinnedHeaderView.invalidate();
                    if (!headerVisible) {
                        pinnedHeaderView.invalidate();
                    }
                    headerVisible = true;
                    break;
                }

                case 2:
                {
                    // 当前section与前一个section的位置重合,此时存在一个force up表现
                    if (pinnedState != oldState) {
                        // pinnedState already holds the new state, so the check above compares it
                        // with the previous call's state. The header is rebound when entering
                        // state 2 or when the first position changed; otherwise it is only moved.
                        adapter.configurePinnedHeader(pinnedHeaderView, position, 255);
                    } else if(oldPosition != lastPosition) {
                        adapter.configurePinnedHeader(pinnedHeaderView, position, 255);
						pinnedHeaderView.invalidate();
                    }

                    View firstView = getChildAt(0);
                    int bottom = firstView.getBottom();
                    int headerHeight = pinnedHeaderView.getHeight();
                    // Pushes the header up by the part that no longer fits above the first row's
                    // bottom. With a row bottom of 30 and a header height of 48, the offset is -18
                    // and the header spans -18 to 30, so its lower edge meets the row's. At a
                    // bottom of 48 or more, the offset is 0.
                    int offset = bottom < headerHeight
                            ? (bottom - headerHeight):0;
                    if (pinnedHeaderView.getTop() != offset) {
                        pinnedHeaderView.layout(0, offset, pinnedHeaderWidth, pinnedHeaderHeight + offset);
                    }
                    headerVisible = true;
                    break;
                }
			}
        }
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        int first = getFirstVisiblePosition();
        int last  = getLastVisiblePosition();
        // Rebinds the header to the selected position only when the items don't all fit on screen,
        // judged by the first and last visible positions read after super.setSelection.
        if (hasAdapter &&
                (first != 0 ||
                    last != getCount()-1)) {
            // 更新当前显示的数据项
            adapter.configurePinnedHeader(pinnedHeaderView, position, 255);
        }
    }

    /**
     * Draws the pinned header view over the list.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible && hasAdapter) {
            // Drawn after super.dispatchDraw so it lies over the rows.
            drawChild(canvas, pinnedHeaderView, getDrawingTime());
        }
    }
}
