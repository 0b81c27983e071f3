package com.zenvinia.sdk.sidebar.commands;

/**
 * Callback type with one no-argument method for sidebar lifecycle events.
 */
public interface SideBarLifeCycle {
    void onLifecycleEvent();
}
