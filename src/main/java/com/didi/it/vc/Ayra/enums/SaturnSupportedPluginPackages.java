package com.didi.it.vc.Ayra.enums;

/**
 * Server plugins a handle can attach to.
 */
public enum SaturnSupportedPluginPackages {
}
