package com.fennevex.pay.pay.net.response;

import org.json.JSONObject;

/** The answer of the fin-pay password check service (errno 0 ok). */
public class FinPayVerifyBaseResponse extends FinPayBaseResponse {
    /** The "data" object of the answer, read from the raw JSON. */
    public transient JSONObject data;
}
