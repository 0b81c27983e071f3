package com.didi.hawaii.net.http;

/** Status and body of one request. */
public class HttpResponse {
    public int statusCode;
    public byte[] data;
}
