/*
 * Activity delegate that places a white bar above the login screen's content. On create it finds
 * the content view and its parent, and returns early if the window or content view is missing. It
 * then calls StatusBarUtils and inserts a full-width white view, as tall as the status bar, at the
 * top of that parent.
 */
package com.didi.sdk.foundation.passport.sdk.init;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.tools.utils.StatusBarUtils;
import com.didi.unifylogin.listener.LoginListeners;

/**
 * config android-status bar
 */
class InitConfigForActivityTheme extends LoginListeners.LoginBaseActivityDelegate {
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState, FragmentActivity activity) {
        Window window = activity.getWindow();

        if (window == null) {
            return;
        }

        // Find the specific id matching the content view
        View contentView = window.getDecorView().findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }

        // The cast requires the content view's parent to be a LinearLayout, so the new bar can be
        // stacked above the content by index.
        LinearLayout parent = (LinearLayout) contentView.getParent();

        if (contentView == null) {
            return;
        }

        StatusBarUtils.setStatusBar(activity, false);

        // Add a white view of status bar height at the top of the layout
        View statusBar = new View(activity);
        statusBar.setBackgroundColor(0xFFFFFFFF);

        // Width -1 is LinearLayout.LayoutParams.MATCH_PARENT. The height equals the status bar
        // height, and index 0 puts the view before the content.
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(-1, StatusBarUtils.getStatusBarHeight(activity)));
        parent.addView(statusBar, 0);
    }
}
