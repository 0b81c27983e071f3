/*
 * Handles the server's reply to a create-session request. When the "ayra" field maps to success,
 * the full reply goes to onSessionCreated. Otherwise the reason from the "error" object goes to
 * onCallbackError.
 */
package com.didi.it.vc.Ayra.core.saturn;

import com.didi.it.vc.Ayra.enums.SaturnMessageType;
import com.didi.it.vc.Ayra.interfaces.saturn.ISaturnSessionCreationCallbacks;
import com.didi.it.vc.Ayra.interfaces.saturn.ITransactionCallbacks;

import org.json.JSONException;
import org.json.JSONObject;

public class SaturnCreateSessionTransaction implements ITransactionCallbacks {

    private final ISaturnSessionCreationCallbacks callbacks;

    public SaturnCreateSessionTransaction(ISaturnSessionCreationCallbacks callbacks){
        this.callbacks = callbacks;
    }

    @Override
    public final void handleResponse(JSONObject response) {
        try{
            String ayraResponse = response.getString("ayra");
            SaturnMessageType ayraMessageType = SaturnMessageType.fromString(ayraResponse);
            // A reply without an error object or reason throws JSONException, so onCallbackError
            // gets the exception message instead of a server reason.
            if(ayraMessageType != SaturnMessageType.success){
                JSONObject error = response.getJSONObject("error");
                String reason = error.getString("reason");
                this.callbacks.onCallbackError(reason);
            }else{
                this.callbacks.onSessionCreated(response);
            }
        }catch(JSONException e){
            this.callbacks.onCallbackError(e.getMessage());
        }
    }
}
