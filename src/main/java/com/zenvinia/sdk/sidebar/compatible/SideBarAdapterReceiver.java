package com.zenvinia.sdk.sidebar.compatible;

/**
 * Marker interface with no methods for sidebar adapter receivers.
 */
public interface SideBarAdapterReceiver {
}
