package com.didichuxing.kop.listener;

/**
 * Result of one KOP request, delivered on the main thread.
 */
public interface IHttpListener<V> {

    /**
     * @param result the answer parsed into the request's result type (String or byte[] when asked
     *               for, raw bytes when no type was given)
     */
    void onSuccess(V result);

    /**
     * @param errorCode HTTP status, or -1 when no answer arrived / it could not be parsed
     * @param errorMsg  reason
     */
    void onFail(int errorCode, String errorMsg);
}
