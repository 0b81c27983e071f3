package com.garmetro.finance.hebe.net.response;

/** The plain answer of the hebe pay service (no data): errorCode (10000 ok) and errorMsg. */
public class HebeBaseResponse {
    public int errorCode;
    public String errorMsg;
}
