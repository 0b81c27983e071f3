/* Stand-in for the China Mobile one-key login SDK (com.cmic.sso.sdk.auth, obfuscated names kept): receives an answer. */
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void a(JSONObject response);
}
