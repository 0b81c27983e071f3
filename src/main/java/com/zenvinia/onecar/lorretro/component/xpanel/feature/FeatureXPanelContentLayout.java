/*
 * Container for the panel content. It holds an optional upper part, which is a lazily created
 * vertical LinearLayout kept at index 0, and an optional lower part view appended after it. A size
 * change of the container, or a vertical layout change in either part, notifies the single size
 * listener. The content height is the upper part's measured height plus the summed measured
 * heights of the lower part's children. A minimum height derived from the screen can be applied to
 * the lower part once that part has been measured.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.feature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.didi.sdk.util.SystemUtil;
import com.zenvinia.onecar.utils.WindowUtil;
import com.zenvinia.rider.R;

/**
 * 组装UI的内容布局容器
 */
class FeatureXPanelContentLayout extends LinearLayout {

    /**
     * Created on the first addUpperView call; it stays null until then, and the height and update
     * methods treat null as empty.
     */
    private LinearLayout upperPart;
    private View lowerPart;
    private OnContentLayoutSizeChangedListener sizeChangedListener;

    public FeatureXPanelContentLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null) {
            sizeChangedListener.onContentSizeChanged();
        }
    }

    public void setContentLayoutSizeChangedListener(OnContentLayoutSizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }

    final void addUpperView(View view, int index, ViewGroup.LayoutParams params) {
        if (upperPart == null) {
            upperPart = new LinearLayout(getContext());
            upperPart.setOrientation(VERTICAL);
            // Inserting at index 0 keeps the upper part above the lower part, even when the lower
            // part was set first.
            addView(upperPart, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            upperPart.addOnLayoutChangeListener(new InnerOnLayoutChangeListener());
        }
        // An out-of-range index appends to the end: with 3 children, both -1 and 5 add the view as
        // the fourth child.
        if (index < 0 || index > upperPart.getChildCount()) {
            upperPart.addView(view, params);
        } else {
            upperPart.addView(view, index, params);
        }
    }

    /**
     * 刷新特定的view的位置
     *
     */
    final void updateUpperView(View view, ViewGroup.LayoutParams layoutParams) {
        if (upperPart == null) {
            return;
        }

        // Layout params change only when the given view is a direct child of the upper part;
        // otherwise nothing happens.
        for (int i = 0; i < upperPart.getChildCount(); i++) {
            View v = upperPart.getChildAt(i);
            if (v == null) {
                continue;
            }
            if (v == view) {
                view.setLayoutParams(layoutParams);
            }
        }
    }

    void setLowerPartView(View view) {
        // The old lower part is detached, but the layout listener added to it stays attached.
        if (lowerPart != null) {
            removeView(lowerPart);
        }

        View v = view;

        lowerPart = v;
        addView(lowerPart);
        lowerPart.addOnLayoutChangeListener(new InnerOnLayoutChangeListener());
    }

    int getContentHeight() {
        return getUpperPartHeight() + getLowerPartContentHeight();
    }

    int getUpperPartHeight() {
        return upperPart != null ? upperPart.getMeasuredHeight() : 0;
    }

    int getLowerPartContentHeight() {
        if (lowerPart == null) {
            return 0;
        }
        // For a ViewGroup the children's measured heights are summed, not the group's own, so
        // padding and any minimum height are left out: children of 100 and 50 give 150.
        if (lowerPart instanceof ViewGroup) {
            int childCount = ((ViewGroup) lowerPart).getChildCount();
            int height = 0;
            for (int i = 0; i < childCount; i++) {
                height += ((ViewGroup) lowerPart).getChildAt(i).getMeasuredHeight();
            }
            return height;
        } else {
            //  直接获取自己的 height+
            return lowerPart.getMeasuredHeight();
        }
    }

    /**
     * lower part 设置最小高度
     */
    final void updateLowerPartMinHeight() {
        if (lowerPart == null) return;
        // The minimum is the screen height minus the title bar height plus 10dp; for example, 2000
        // - 150 + 30 (at density 3) = 1880 px.
        final int minHeight = SystemUtil.getScreenHeight()
                - (int) getResources().getDimension(R.dimen.feature_xpanel_title_bar_height)
                + WindowUtil.dpToPx(getContext(), 10);
        if (lowerPart.getMeasuredHeight() > 0) { // 已经addView需要马上设置最小高度
            lowerPart.setMinimumHeight(minHeight);
        }
        // Each call attaches one more listener that re-applies this minimum on every layout of the
        // lower part.
        lowerPart.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                onLowerPartLayoutChanged(minHeight, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
    }

    private void onLowerPartLayoutChanged(int minHeight, View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // An unmeasured lower part has its minimum reset to 0, so the screen-based minimum applies
        // only once the part has real height.
        if (lowerPart.getMeasuredHeight() == 0) { // 还未加载到UI面板，不需要设置最小高度
            lowerPart.setMinimumHeight(0);
        } else { // 已经加载到UI面板，高度没达到最小高度时需要设置最小高度
            lowerPart.setMinimumHeight(minHeight);
        }
    }

    private class InnerOnLayoutChangeListener implements OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only vertical movement or resizing is reported; a change in width alone does not
            // notify the listener.
            if (top != oldTop || bottom != oldBottom) {
                if (sizeChangedListener != null) {
                    sizeChangedListener.onContentSizeChanged();
                }
            }
        }

    }

    public interface OnContentLayoutSizeChangedListener {
        void onContentSizeChanged();
    }

}
