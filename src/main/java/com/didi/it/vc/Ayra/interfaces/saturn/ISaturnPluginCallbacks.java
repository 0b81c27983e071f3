package com.didi.it.vc.Ayra.interfaces.saturn;

/**
 * Callbacks of an attached plugin.
 */
public interface ISaturnPluginCallbacks extends ISaturnCallbacks {
}
