package com.didi.it.vc.Ayra.interfaces.saturn;

import org.json.JSONObject;

/**
 * Handles the server's reply to one transaction.
 */
public interface ITransactionCallbacks {

    void handleResponse(JSONObject response);
}
