package com.didi.onehybrid.api;

import android.view.View;
import android.view.ViewGroup;

/**
 * The page-load progress indicator shown over the web view. A Java interface so that a
 * ProgressBar subclass fulfils it with its own methods, and Kotlin callers read its getters as
 * properties (view, viewLayoutParam, visibility, progress).
 */
public interface IWebIndicator {

    View getView();

    ViewGroup.LayoutParams getViewLayoutParam();

    void setVisibility(int visibility);

    int getVisibility();

    void setProgress(int progress);

    int getProgress();

    /** Back to the start state (no progress), e.g. once a page has loaded. */
    void reset();
}
