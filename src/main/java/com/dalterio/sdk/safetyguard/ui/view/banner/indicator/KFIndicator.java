/*
 * Indicator contract: hands back its view, takes an item count, then reports point and page
 * changes.
 */
package com.dalterio.sdk.safetyguard.ui.view.banner.indicator;

import android.view.View;

/**
 * Des：指示器
 */
public interface KFIndicator<T extends View> {
    T get();

    void onInflate(int count);

    void onPointChange(int currentPoint, int currentPage);
}
