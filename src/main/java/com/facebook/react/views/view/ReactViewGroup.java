package com.facebook.react.views.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Backing view for the JS {@code <View>}. Children are positioned by the React layout pass
 * (which calls {@link View#layout} on each of them), so this group only takes the size it is given.
 */
public class ReactViewGroup extends ViewGroup {

    public ReactViewGroup(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Layout is driven from the React layout pass; nothing to do here.
    }
}
