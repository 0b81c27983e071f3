/*
 * Holds a registration reply's code, message, signature data and Base64 license file. It has no
 * setters, so its fields can only be filled reflectively, and get_license_content decodes the
 * license with DEFAULT flags into a default-charset String.
 */
package com.didi.ifx.sdk;

import android.util.Base64;

import androidx.annotation.Keep;

@Keep
class RegisterResponse {
    private long code;
    private String message;
    private String sign_data;
    private String license_file;

    public long get_code() {
        return code;
    }

    /**
     * BASE64解码 license_file 后得到的内容
     */
    public String get_license_content(){
        //BASE64解码
        byte[] bytes = android.util.Base64.decode(license_file.getBytes(), android.util.Base64.DEFAULT);
        if(bytes == null) {
            return null;
        }

        return new String(bytes);
    }

    public String get_license_file() {
        return license_file;
    }

    public String get_message() {
        return message;
    }

    public String get_sign_data() {
        return sign_data;
    }

    public RegisterResponse() {
    }
}
