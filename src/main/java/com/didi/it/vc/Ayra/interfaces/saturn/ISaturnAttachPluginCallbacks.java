package com.didi.it.vc.Ayra.interfaces.saturn;

import com.didi.it.vc.Ayra.enums.SaturnSupportedPluginPackages;

import org.json.JSONObject;

/**
 * Result of an attach-plugin transaction.
 */
public interface ISaturnAttachPluginCallbacks extends ISaturnCallbacks {

    void onPluginAttached(JSONObject response, SaturnSupportedPluginPackages pluginPackage, ISaturnPluginCallbacks pluginCallbacks);
}
