/*
 * Extends the horizontal scroll view so that one registered listener hears every scroll position
 * change. The listener receives the view itself with the new and old offsets. Only the
 * XML-inflation constructor is provided.
 */
package com.zenvinia.onecar.component.scene.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {

    public interface ScrollListener {
        void onScrolled(View scrollView, int x, int y, int oldx, int oldy);
    }

    private ScrollListener scrollViewListener = null;


    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The superclass runs first. With no listener set, changes pass silently.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            this.scrollViewListener.onScrolled(this, x, y, oldx, oldy);
        }
    }

}
