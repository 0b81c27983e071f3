/*
 * Second panel layout whose top check reads the vertical offset of its scroll view. It treats a
 * missing scroll view as already at the top, and its reset does nothing.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.test;

import android.content.Context;
import android.view.View;

import com.zenvinia.onecar.lorretro.component.xpanel.view.IXPanelSecondLayout;

public class TestSecondLayout implements IXPanelSecondLayout {

    Context context;
    private View view;

    private TestSecondScrollView scrollView;

    @Override
    public View getView() {
        return view;
    }

    @Override
    public final boolean isScrolledToTop() {
        // With no scroll view there is nothing to scroll, so the method reports true, the same as
        // offset 0.
        if(scrollView != null) {
            return scrollView.getScrollY() == 0;
        }
        return true;
    }

    @Override
    public final void reset() {

    }
}
