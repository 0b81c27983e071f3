package com.zenvinia.sdk.webview.jsbridge.functions.image;

/** Hears the picture the user took or picked (Base64 and its file type), or that they cancelled. */
public interface ImageCallback {
    void onSuccess(String base64, String fileType);

    void onCancel();

    void onFailure();

    void onError();
}
