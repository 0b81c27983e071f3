package com.didi.security.diface.protocol;

/**
 * Request that records the user's signature of the agreement document docId.
 */
public class AuthSynParam extends AuthCheckParam {
    public String docId;
}
