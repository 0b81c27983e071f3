package com.zenvinia.sdk.sidebar.view;

public interface OnDrawerScrollListener {

    /**
     * Invoked when the user starts dragging/flinging the drawer's handle.
     */
    public void onScrollStart();

    /**
     * Invoked when the user stops dragging/flinging the drawer's handle.
     */
    public void onScrollEnd();

    /**
     * Takes no arguments, so any position must be read from the drawer.
     */
    public void onScrollChanged();
}
