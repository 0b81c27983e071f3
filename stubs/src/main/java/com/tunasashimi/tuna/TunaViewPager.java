/* Stand-in for the Tuna view library (com.tunasashimi.tuna, served by no registry here): its view pager, a plain ViewPager. */
package com.tunasashimi.tuna;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class TunaViewPager extends ViewPager {
    public TunaViewPager(Context context) {
        super(context);
    }

    public TunaViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
