/*
 * A ViewGroup that places its visible children left to right and starts a new row when the next
 * child, margins included, would pass the right padding edge. onMeasure runs the wrapping pass to
 * find the height. onLayout repeats the same test to position children and to rebuild lineCounts,
 * the number of children in each row. Rows are separated by lineSpacing, read from the FlowLayout
 * styleable attribute with a default of 0. GONE children take no space and are not counted.
 */
package com.didi.unifylogin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.didi.one.unifylogin.login.R;

import java.util.ArrayList;

public class FlowLayout extends ViewGroup {

    /**
     * Vertical gap in pixels added between rows, used by both measuring and layout.
     */
    public int lineSpacing;

    /**
     * Holds the children per row from the last onLayout, top row first. It is cleared and refilled
     * on each layout, so it reflects the current children only after layout has run.
     */
    public final ArrayList<Integer> lineCounts = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reached from every constructor, so lineSpacing is set before any measure.
     */
    public void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.FlowLayout);
        lineSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_lineSpacing, 0);
        a.recycle();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int width = r - l;
        // This is the rightmost x a child's right margin may reach. Margins come only from
        // MarginLayoutParams; other layout params count as zero margin.
        int limit = width - paddingRight;

        lineCounts.clear();

        // curLineLeft is where the next child's left margin starts. curLineRight equals it after
        // each child and feeds the wrap test.
        int curLineLeft = paddingLeft;
        int curLineRight = paddingLeft;
        int curLineTop = paddingTop;
        int curChildInThisLine = 0;
        int maxChildHeightInThisLine = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int leftMargin = 0;
            int rightMargin = 0;
            int topMargin = 0;
            int bottomMargin = 0;

            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            int layoutLeft;
            int layoutTop;
            int layoutRight;
            int layoutBottom;

            final ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                final MarginLayoutParams mlp = (MarginLayoutParams) lp;
                leftMargin = mlp.leftMargin;
                rightMargin = mlp.rightMargin;
                topMargin = mlp.topMargin;
                bottomMargin = mlp.bottomMargin;

                layoutLeft = curLineLeft + leftMargin;
                layoutTop = curLineTop + topMargin;
                layoutRight = layoutLeft + childWidth;
                layoutBottom = layoutTop + childHeight;
            }else {
                layoutLeft = curLineLeft;
                layoutTop = curLineTop;
                layoutRight = layoutLeft + childWidth;
                layoutBottom = layoutTop + childHeight;
            }

            int realChildWidth = leftMargin + rightMargin + childWidth;
            int realChildHeight = topMargin + bottomMargin + childHeight;

            final int curRight = curLineRight + realChildWidth;
            // Example: a width of 300 with 10 px padding gives a limit of 290. Three 100 px
            // children end at 110, 210 and then 310, so the third moves to the next row and 2 is
            // recorded for the row above.
            if (curRight > limit) {
                //新一行第一个item
                lineCounts.add(curChildInThisLine);

                // The new row starts below the tallest margin box of the previous row, plus
                // lineSpacing.
                curLineTop += maxChildHeightInThisLine + lineSpacing;
                curChildInThisLine = 0;
                maxChildHeightInThisLine = 0;

                if (lp instanceof MarginLayoutParams) {
                    final MarginLayoutParams mlp = (MarginLayoutParams) lp;
                    leftMargin = mlp.leftMargin;
                    rightMargin = mlp.rightMargin;
                    topMargin = mlp.topMargin;
                    bottomMargin = mlp.bottomMargin;

                    // Positions are recomputed from paddingLeft because the values above assumed
                    // the child stayed on the old row.
                    layoutLeft = paddingLeft + leftMargin;
                    layoutTop = curLineTop + topMargin;
                    layoutRight = layoutLeft + childWidth;
                    layoutBottom = layoutTop + childHeight;
                } else {
                    layoutLeft = paddingLeft;
                    layoutTop = curLineTop;
                    layoutRight = layoutLeft + childWidth;
                    layoutBottom = layoutTop + childHeight;
                }

                realChildWidth = leftMargin + rightMargin + childWidth;
                realChildHeight = topMargin + bottomMargin + childHeight;

                curLineLeft = paddingLeft;
            }

            child.layout(layoutLeft, layoutTop, layoutRight, layoutBottom);

            curLineLeft += realChildWidth;
            curLineRight = curLineLeft;

            curChildInThisLine++;

            // Row height uses the child's height plus its vertical margins, the same measure
            // onMeasure uses.
            if (realChildHeight > maxChildHeightInThisLine) {
                maxChildHeightInThisLine = realChildHeight;
            }
        }
        //记录最后一行child 数量
        lineCounts.add(curChildInThisLine);
    }

    /**
     * Width is always the spec size, whatever the mode. Height is the spec size when EXACTLY;
     * otherwise it is the summed rows plus vertical padding, not clamped to an AT_MOST limit.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int selfHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Starts at the horizontal padding so that the wrap test against selfWidth matches
        // onLayout's test against width minus right padding.
        int prepareUseWidth = paddingLeft + paddingRight;
        //整体高度
        int height = paddingTop;
        int maxHeightInThisLine = 0;

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final LayoutParams lp = child.getLayoutParams();

            int leftMargin = 0;
            int rightMargin = 0;
            int topMargin = 0;
            int bottomMargin = 0;
            int childWidth = 0;
            int childHeight = 0;
            if (lp instanceof MarginLayoutParams) {
                final MarginLayoutParams mlp = (MarginLayoutParams) lp;
                // The running height is passed as height already used, so children in later rows
                // are offered less of a bounded height.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, height);
                leftMargin = mlp.leftMargin;
                rightMargin = mlp.rightMargin;
                topMargin = mlp.topMargin;
                bottomMargin = mlp.bottomMargin;
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
            int realChildWidth = leftMargin + rightMargin + childWidth;
            int realChildHeight = topMargin + bottomMargin + childHeight;

            //计算当前总宽 是否大于父布局
            if ((prepareUseWidth + realChildWidth) > selfWidth) {
                //换行啦
                prepareUseWidth = paddingLeft + paddingRight;
                // Example: with padding 10 at top and bottom, rows 40 and 30 high and lineSpacing
                // 8, height becomes 10+40+8 = 58 at the wrap and 58+30+10 = 98 at the end.
                height = height + maxHeightInThisLine + lineSpacing;
                maxHeightInThisLine = 0;
            }

            if (realChildHeight > maxHeightInThisLine) {
                maxHeightInThisLine = realChildHeight;
            }
            prepareUseWidth = prepareUseWidth + realChildWidth;
        }

        //更新总体高度
        if (selfHeightMode != MeasureSpec.EXACTLY) {
            // The last row is never closed inside the loop, so its height is added here together
            // with the bottom padding.
            height = height + maxHeightInThisLine + paddingBottom;
            selfHeight = height;
        }
        //设置父布局大小
        setMeasuredDimension(selfWidth, selfHeight);
    }
}
