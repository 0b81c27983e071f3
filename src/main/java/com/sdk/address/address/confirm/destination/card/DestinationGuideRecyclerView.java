/*
 * A RecyclerView that, while it runs a nested scroll, sets scrollLocked on its nearest
 * DestinationScrollFrameLayout ancestor and clears it when the scroll stops. The typed
 * nested-scroll overloads all forward to the untyped ones, so touch and fling scrolls take the
 * same path and the lock is only set and cleared in startNestedScroll(int) and stopNestedScroll().
 */
package com.sdk.address.address.confirm.destination.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DestinationGuideRecyclerView extends RecyclerView {
    public DestinationGuideRecyclerView(@NonNull Context context) {
        super(context);
    }

    @Override
    public final boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public final boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        return dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public final boolean hasNestedScrollingParent(int type) {
        return super.hasNestedScrollingParent();
    }

    @Override
    public final boolean startNestedScroll(int axes) {
        boolean startNestedScroll = super.startNestedScroll(axes);
        // Only a nested scroll that some parent accepted sets the lock.
        if (startNestedScroll) {
            // mark the nearest enclosing DestinationScrollFrameLayout as nested-scrolling
            ViewParent parent = getParent();
            // Walks up to the first matching ancestor and stops at the root, where getParent
            // returns null.
            while (true) {
                if (parent == null) {
                    break;
                } else if (parent instanceof DestinationScrollFrameLayout) {
                    ((DestinationScrollFrameLayout) parent).scrollLocked = true;
                    break;
                } else {
                    parent = parent.getParent();
                }
            }
        }
        return startNestedScroll;
    }

    @Override
    public final void stopNestedScroll() {
        super.stopNestedScroll();
        // The lock is cleared whether or not the matching start had set it.
        ViewParent parent = getParent();
        while (true) {
            if (parent == null) {
                return;
            }
            if (parent instanceof DestinationScrollFrameLayout) {
                ((DestinationScrollFrameLayout) parent).scrollLocked = false;
                return;
            }
            parent = parent.getParent();
        }
    }

    public DestinationGuideRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DestinationGuideRecyclerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public final boolean startNestedScroll(int axes, int type) {
        return startNestedScroll(axes);
    }

    @Override
    public final void stopNestedScroll(int type) {
        stopNestedScroll();
    }
}
