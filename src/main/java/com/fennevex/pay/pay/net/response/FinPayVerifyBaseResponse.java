package com.fennevex.pay.pay.net.response;

/** The answer of the fin-pay password check service (errno 0 ok). */
public class FinPayVerifyBaseResponse extends FinPayBaseResponse {
}
