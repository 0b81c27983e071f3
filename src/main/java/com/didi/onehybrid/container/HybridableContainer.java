package com.didi.onehybrid.container;

import android.app.Activity;

/** What hosts a web page with the bridge: its activity, its web view and its UI handler. */
public interface HybridableContainer {
    Activity getActivity();

    FusionWebView getWebView();

    UpdateUIHandler getUpdateUIHandler();
}
