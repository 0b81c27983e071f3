package com.didi.payment.sign.constant;

import java.io.Serializable;
import java.util.HashMap;

/** What the sign (withhold agreement) pages need: the user's token and the extra request params. */
public class KFSignParms implements Serializable {
    /** The signed-in user's token; null when nobody is signed in. */
    public String token;
    /** Extra params (token, cityid, appid ...) reused by the requests after signing. */
    public HashMap<String, Object> requestParams;
}
