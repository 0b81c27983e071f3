/*
 * Horizontal row of page indicators in which every child is an ImageView. setCurrentItem gives the
 * selected icon to the child at the position and the unselected icon to every other child.
 */
package com.zenvinia.onecar.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class HorizonPagination extends LinearLayout {

    private int selectedIconRes;
    private int unselectedIconRes;
    private int pointMargin = 12;

    public HorizonPagination(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setPointMargin(int pointMargin) {
        this.pointMargin = pointMargin;
    }

    public void setCurrentItem(int position) {
        int child_count = getChildCount();
        for (int childIndex = 0; childIndex < child_count; childIndex++) {
            // Every child must be an ImageView or the cast throws. A position outside the child
            // range leaves all children unselected.
            ImageView page = (ImageView) getChildAt(childIndex);
            if (position == childIndex) {
                page.setImageResource(selectedIconRes);
            } else {
                page.setImageResource(unselectedIconRes);
            }
        }
    }

}
