package com.didichuxing.kop;

import com.didichuxing.kop.listener.IHttpListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

/**
 * A KOP gateway client: every request is signed with the app key/secret and answered through an
 * {@link IHttpListener} on the main thread.
 */
public interface IKop {

    /** Latest position, sent with the following requests. */
    void onLocationUpdate(double lat, double lng);

    /**
     * Posts params to the gateway api named method (a full http(s) url is fetched directly).
     */
    <B, N> void addRequestToQueue(B params, String method, String token, IHttpListener<N> listener,
                                  Type resultType, String reqName, String traceId);

    /**
     * Same as addRequestToQueue; the values under secretKeys are already encrypted and the key
     * names go along so the gateway can decrypt them.
     */
    <B, N> void addRequestToQueueWithSecret(B params, String method, String token, IHttpListener<N> listener,
                                            Type resultType, String reqName, String traceId, List<String> secretKeys);

    /** Multipart post of params plus file under the part name fileParam. */
    <B, N> void addMultiPartRequestToQueue(B params, String url, String token, IHttpListener<N> listener,
                                           Type resultType, String reqName, String traceId,
                                           String fileParam, File file);

    /** PUT of the raw file to url (e.g. a pre-signed storage url); answers the raw body. */
    void addPutRequestToQueue(String url, File file, IHttpListener<byte[]> listener);
}
