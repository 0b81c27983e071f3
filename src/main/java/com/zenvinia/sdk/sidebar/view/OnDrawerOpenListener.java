package com.zenvinia.sdk.sidebar.view;

/**
 * Callback for the drawer reaching its fully open state.
 */
public interface OnDrawerOpenListener {

    /**
     * Invoked when the drawer becomes fully open
     */
    public void onDrawerOpened();
}
