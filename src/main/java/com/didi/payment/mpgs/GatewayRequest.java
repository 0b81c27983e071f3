/*
 * Bundles a request's URL, method, parameter map and headers, which start empty.
 */
package com.didi.payment.mpgs;

import java.util.HashMap;
import java.util.Map;

class GatewayRequest {
    String url;
    Gateway.Method method;
    GatewayMap params;
    Map<String, String> headers = new HashMap<>();
}
