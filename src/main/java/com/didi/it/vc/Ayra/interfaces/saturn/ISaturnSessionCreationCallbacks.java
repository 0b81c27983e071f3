package com.didi.it.vc.Ayra.interfaces.saturn;

import org.json.JSONObject;

/**
 * Result of a create-session transaction.
 */
public interface ISaturnSessionCreationCallbacks extends ISaturnCallbacks {

    void onSessionCreated(JSONObject response);
}
