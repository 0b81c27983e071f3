package com.zenvinia.sdk.webview.jsbridge.functions.image;

/** Hears the result of a picture upload (the server's answer, or the picture as Base64). */
public interface ImageUploadCallback {
    void onResult(String data);
}
