package com.didi.sdk.keyreport.userexp.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.didi.sdk.keyreport.tools.CommonUtil;

import java.util.List;

/**
 * Tab row of the quick update panel: one title per pager page; the current page's title is bold
 * and highlighted, and tapping a title switches the pager to its page.
 */
public class ViewPagerIndicator extends LinearLayout {
    public ViewPager viewPager;
    public int currentIndex;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** Follows the pager from now on, starting at the given page. */
    public void setViewPager(ViewPager viewPager, int position) {
        this.viewPager = viewPager;
        this.currentIndex = position;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                currentIndex = page;
                highlight();
            }
        });
        highlight();
    }

    /** Rebuilds the tabs from the titles. */
    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        if (titles == null) {
            return;
        }
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setGravity(Gravity.CENTER);
            int padding = CommonUtil.dpToPx(12f);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        highlight();
    }

    private void highlight() {
        boolean night = CommonUtil.isIsNightMode();
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentIndex;
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            tab.setTextColor(selected ? Color.parseColor("#FF6435") : (night ? Color.LTGRAY : Color.parseColor("#666666")));
        }
    }
}
