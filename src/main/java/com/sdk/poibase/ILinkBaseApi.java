package com.sdk.poibase;

/**
 * The route (link) service: each call sends an encoded request and returns the encoded answer,
 * or null when the request failed. Calls block: run them off the main thread.
 */
public interface ILinkBaseApi {
    byte[] getPassengerMultiRouter(byte[] request);

    byte[] getPassengerOrderRouter(byte[] request);

    byte[] getRoutePath(byte[] request);

    byte[] selectRoutePath(byte[] request);

    byte[] collectRoutePath(byte[] request);

    byte[] getBubblePageData(byte[] request);

    byte[] getEndServiceDriverRoutePath(byte[] request);
}
