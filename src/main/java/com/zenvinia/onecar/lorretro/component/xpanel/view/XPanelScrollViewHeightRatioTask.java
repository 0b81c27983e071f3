/*
 * Runnable that, once the scroll view is measured, sets its heightRatio to newHeight divided by
 * its height and re-runs resetLayout.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.view;

/**
 * desc 页面布局比例
 */

class XPanelScrollViewHeightRatioTask implements Runnable {

    int newHeight;
    XPanelScrollView scrollView;

    @Override
    public void run() {
        if (scrollView.getMeasuredHeight() > 0) {
            scrollView.heightRatio = (float) newHeight / (float) scrollView.getMeasuredHeight();
            scrollView.resetLayout();
        }
    }
}
