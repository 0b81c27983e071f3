/*
 * Result of the authorization sign request, parsed by Gson from the decrypted reply; the server's
 * code and message sit in the nested Data.
 */
package com.didi.security.diface.protocol;

import com.didichuxing.diface.utils.http.BaseResult;

import java.io.Serializable;

/**
 * 授权同步结果
 */
public class AuthSyncResult extends BaseResult {

    /**
     * Callers read code and message from it.
     */
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        public int code;
        public String message;
        @Override
        public String toString() {
            // Prints message before code, for example Data{message='ok', code=0}.
            return "Data{" +
                    "message='" + message + '\'' +
                    ", code=" + code +
                    '}';
        }
    }
}
