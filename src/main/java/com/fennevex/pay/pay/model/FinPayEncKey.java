package com.fennevex.pay.pay.model;

import java.io.Serializable;

/** The server's key for encrypting the pay password: id, algorithm (1 = RSA), key and expiry time in ms. */
public class FinPayEncKey implements Serializable {
    public String enc_key_id;
    public int enc_alg_type;
    public String enc_key;
    public String key_expire_time;
}
