package com.didi.map.sdk.assistant.ui.loading;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** Puts the assistant's full-screen loading view on a container and takes it off again. */
public final class LoadingViewAttachHelper {

    private static final String TAG = "assistant_full_loading";

    private LoadingViewAttachHelper() {
    }

    public static void attachFullLoadingView(ViewGroup parent) {
        if (parent == null || parent.findViewWithTag(TAG) != null) {
            return;
        }
        Context context = parent.getContext();
        FrameLayout loading = new FrameLayout(context);
        loading.setTag(TAG);
        loading.setClickable(true);
        ProgressBar progress = new ProgressBar(context);
        loading.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        parent.addView(loading, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Takes the loading view off the container, if it is there. */
    public static void detachattachFullLoadingView(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        View loading = parent.findViewWithTag(TAG);
        if (loading != null) {
            parent.removeView(loading);
        }
    }
}
