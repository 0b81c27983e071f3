/*
 * Handles the server's reply to a plugin-attach request, using the reply's "ayra" field to decide
 * the outcome. On success, the whole reply goes to onPluginAttached together with the plugin
 * package and plugin callbacks given at construction. Any other value sends the error reason to
 * onCallbackError.
 */
package com.didi.it.vc.Ayra.core.saturn;

import com.didi.it.vc.Ayra.enums.SaturnMessageType;
import com.didi.it.vc.Ayra.enums.SaturnSupportedPluginPackages;
import com.didi.it.vc.Ayra.interfaces.saturn.ISaturnAttachPluginCallbacks;
import com.didi.it.vc.Ayra.interfaces.saturn.ISaturnPluginCallbacks;
import com.didi.it.vc.Ayra.interfaces.saturn.ITransactionCallbacks;

import org.json.JSONException;
import org.json.JSONObject;

public class SaturnAttachPluginTransaction implements ITransactionCallbacks {

    private final ISaturnAttachPluginCallbacks callbacks;
    private final SaturnSupportedPluginPackages pluginPackage;
    private final ISaturnPluginCallbacks pluginCallbacks;

    public SaturnAttachPluginTransaction(ISaturnAttachPluginCallbacks callbacks, SaturnSupportedPluginPackages pluginPackage, ISaturnPluginCallbacks pluginCallbacks){
        this.callbacks = callbacks;
        this.pluginPackage = pluginPackage;
        this.pluginCallbacks = pluginCallbacks;
    }

    @Override
    public final void handleResponse(JSONObject response) {
        try{
            // A missing "ayra" field throws JSONException, which is caught below and reported as
            // an error.
            String ayraResponse = response.getString("ayra");
            SaturnMessageType ayraMessageType = SaturnMessageType.fromString(ayraResponse);
            // Any type other than success takes the error path, which expects an object such as
            // {"error":{"reason":"..."}}.
            if(ayraMessageType != SaturnMessageType.success){
                JSONObject error = response.getJSONObject("error");
                String reason = error.getString("reason");
                this.callbacks.onCallbackError(reason);
            }else{
                this.callbacks.onPluginAttached(response, this.pluginPackage, this.pluginCallbacks);
            }
        }catch(JSONException e){
            this.callbacks.onCallbackError(e.getMessage());
        }
    }
}
