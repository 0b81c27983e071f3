package com.zenvinia.sdk.sidebar.view;

/**
 * Callback for the drawer reaching its closed state.
 */
public interface OnDrawerCloseListener {

    /**
     * Invoked when the drawer is closed
     */
    public void onDrawerClosed();
}
