package com.zenvinia.sdk.sidebar.view;

/**
 * Listener for taps on the drawer handle, separate from scroll callbacks.
 */
public interface OnHandleViewClickListener {
    
    /**
     * Invoked when the drawer's handle click.
     */
    public void onHandleViewClick();
}
