/*
 * Reply that carries the key used to encrypt non-master card numbers; the presenter stores it only
 * when errno is 0.
 */
package com.didi.payment.creditcard.china.model.bean;

import com.google.gson.annotations.SerializedName;

public class PublicKeyInfo extends BaseResponse {
    @SerializedName("channel_id")
    public int channelId;

    @SerializedName("key")
    public String publicKey;
}
