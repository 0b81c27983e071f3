/*
 * Contract for invoice entry points: start invoicing from an Activity or a general Context, or
 * open the invoice list, each taking JSON params and a callback for the result.
 */
package com.zenvinia.sdk.fusionbridge.module;

import android.app.Activity;
import android.content.Context;

import com.didi.onehybrid.jsbridge.CallbackFunction;

import org.json.JSONObject;

public interface InvoiceModule {

    void startInvoiceFromActivity(Activity activity, JSONObject params,
                                         CallbackFunction callback);

    void startInvoice(Context context, JSONObject params,
                             CallbackFunction callback);

    void openInvoiceList(Context context,JSONObject params,
                                CallbackFunction callback);
}
