package com.didi.onehybrid.container;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

/**
 * An activity that hosts a {@link FusionWebView}: it is the modules' container, and their UI
 * requests come to {@link #a(String, Object...)}.
 */
public abstract class BaseHybridableActivity extends FragmentActivity implements HybridableContainer {
    private final UpdateUIHandler updateUIHandler = this::a;

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public abstract FusionWebView getWebView();

    @Override
    public UpdateUIHandler getUpdateUIHandler() {
        return updateUIHandler;
    }

    /** A module asks for a UI change named by target; subclasses act on the ones they know. */
    public void a(String target, Object... args) {
    }
}
