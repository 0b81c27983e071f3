/*
 * Response to the agreement signing call. AudioAuthModel treats it as successful only when the
 * apiCode read from it is 200; data carries a message and a code.
 */
package com.didi.security.diaudio.model;

import androidx.annotation.Keep;

import com.didichuxing.diface.utils.http.BaseResult;

import java.io.Serializable;

/**
 * 声纹协议签署结果返回
 */
@Keep
public class AudioSynResult extends BaseResult {
    public Data data;

    @Keep
    public static class Data implements Serializable {
        public String message;
        public int code;

        @Override
        public String toString() {
            return "Data{" +
                    "message='" + message + '\'' +
                    ", code=" + code +
                    '}';
        }
    }
}
