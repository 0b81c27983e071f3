/*
 * Returns the invoice page URL, preferring the "url" value read from the "kf_invoice_url" toggle
 * when toggle.b() returns true.
 */
package com.zenvinia.sdk;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class KFUrlHelper {

    public static String getInvoiceUrl() {
        String url = null;
        IToggle toggle = Apollo.a("kf_invoice_url");
        if (toggle.b()) {
            url = (String) toggle.c().a("url", (Object) "");
        }
        // A skipped toggle leaves url null, so both null and an empty value fall back to
        // KFConst.invoiceUrl.
        return TextUtils.isEmpty(url) ? KFConst.invoiceUrl : url;
    }

}
