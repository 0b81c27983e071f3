/*
 * Keeps an enclosing DestinationScrollFrameLayout's scrollLocked flag in step with this list's
 * nested scrolling. Every typed nested-scroll override drops its type argument and forwards to the
 * untyped method. Touch and non-touch requests therefore both go through the overridden
 * startNestedScroll(int) and stopNestedScroll(). A start that a nested scrolling parent accepts
 * sets the flag on the nearest such ancestor, and each stop clears it.
 */
package com.sdk.address.address.confirm.search.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sdk.address.address.confirm.destination.card.DestinationScrollFrameLayout;

public class SearchGuideRecyclerView extends RecyclerView {

    public SearchGuideRecyclerView(@NonNull Context context) {
        super(context);
    }

    public SearchGuideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchGuideRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Forwarding without the type keeps a single path, and making these final stops a subclass
     * from routing around the lock handling.
     */
    @Override
    public final boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                              int dyUnconsumed, int[] offsetInWindow, int type) {
        return dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow);
    }

    @Override
    public final boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow,
                                                 int type) {
        return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public final boolean startNestedScroll(int axes, int type) {
        return startNestedScroll(axes);
    }

    @Override
    public final void stopNestedScroll(int type) {
        stopNestedScroll();
    }

    @Override
    public final boolean hasNestedScrollingParent(int type) {
        // This asks super's untyped query, so the answer is the same for any type.
        return super.hasNestedScrollingParent();
    }

    @Override
    public final boolean startNestedScroll(int axes) {
        // The ancestor is locked only when super reports that a nested scrolling parent accepted
        // the scroll; a refused start leaves the flag as it was.
        boolean result = super.startNestedScroll(axes);
        if (result) {
            ViewParent viewParent = getParent();
            // The walk stops at the first DestinationScrollFrameLayout, so an outer one further up
            // is never touched; with none in the chain, nothing changes.
            while (viewParent != null) {
                if (viewParent instanceof DestinationScrollFrameLayout) {
                    DestinationScrollFrameLayout containerLayout =
                            (DestinationScrollFrameLayout) viewParent;
                    containerLayout.scrollLocked = true;
                    break;
                }
                viewParent = viewParent.getParent();
            }
        }

        return result;
    }

    @Override
    public final void stopNestedScroll() {
        super.stopNestedScroll();
        // The flag is cleared whether or not the matching start set it, on the same nearest
        // ancestor that the start walk finds.
        ViewParent viewParent = getParent();
        while (viewParent != null) {
            if (viewParent instanceof DestinationScrollFrameLayout) {
                DestinationScrollFrameLayout containerLayout =
                        (DestinationScrollFrameLayout) viewParent;
                containerLayout.scrollLocked = false;
                break;
            }
            viewParent = viewParent.getParent();
        }
    }
}
