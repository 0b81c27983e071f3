package com.didi.map.sdk.sharetrack.external;

/**
 * Declares no members. It carries only the type name.
 */
public  class NaviFactory {
}
