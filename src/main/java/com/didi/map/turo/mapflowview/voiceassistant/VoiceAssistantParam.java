/*
 * Gson target for the JSON passed to registerAssistant; any field missing from the JSON stays
 * null, and toString prints all three fields.
 */
package com.didi.map.turo.mapflowview.voiceassistant;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * Description : 注册参数
 */
@Keep
public class VoiceAssistantParam implements Serializable {

    /**
     * 产品线
     */
    public String productId;

    /**
     * 访问密钥
     */
    public String acckey;

    /**
     * 客户端名称
     */
    public String clientName;

    @NonNull
    @Override
    public String toString() {
        return "VoiceAssistantParam{" +
                "productId='" + productId + '\'' +
                ", acckey='" + acckey + '\'' +
                ", clientName='" + clientName + '\'' +
                '}';
    }
}
