/*
 * Intercepts the face page's camera permission request and its file-chooser calls, and stores each
 * pending callback or request in fields. It then asks the container for camera permission. Once
 * the camera is granted, the container calls enterTrtcFaceVerify or enterOldModeFaceVerify, which
 * read those stored fields and hand them to WBH5FaceVerifySDK, so an interceptor must run before
 * its matching enter method. JavaScript confirm dialogs are auto-confirmed.
 */
package com.didi.security.diface.h5face;

import android.annotation.TargetApi;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.didi.onehybrid.container.FusionWebChromeClient;
import com.didi.onehybrid.container.FusionWebView;

public class H5FaceWebChromeClient extends FusionWebChromeClient {
    /**
     * Null when the one-argument constructor is used; the interceptors then store state but start
     * no permission flow.
     */
    public H5FaceContainer container;
    /**
     * Assigned only in onShowFileChooser, not by the constructors.
     */
    public WebView webView;

    public FileChooserParams fileChooserParams;

    public PermissionRequest permissionRequest;

    /**
     * Array callback from onShowFileChooser, used by the API 21 recording path.
     */
    public ValueCallback<Uri[]> uploadCallbackAboveL;

    /**
     * Single-Uri callback from openFileChooser, used with acceptType by the below-21 path.
     */
    public ValueCallback<Uri> uploadMessage;

    public String acceptType;

    public H5FaceWebChromeClient(FusionWebView fusionWebView) {
        super(fusionWebView);
    }

    public H5FaceWebChromeClient(FusionWebView fusionWebView, H5FaceContainer h5FaceContainer) {
        super(fusionWebView);
        this.container = h5FaceContainer;
    }

    /**
     * Returns true only when the SDK's recording call reports success; the container ignores this
     * value.
     */
    public boolean enterOldModeFaceVerify(boolean onLollipop) {
        WBH5FaceVerifySDK mInstance = WBH5FaceVerifySDK.getInstance();
        H5FaceContainer h5FaceContainer;
        if (onLollipop) {
            h5FaceContainer = container;
            if (mInstance.recordVideoForApiBelow21(uploadMessage, acceptType, h5FaceContainer)) {
                return true;
            }
        } else {
            h5FaceContainer = container;
            if (mInstance.recordVideoForApi21(webView, uploadCallbackAboveL, h5FaceContainer, fileChooserParams)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 新sdk入口
     */
    public void enterTrtcFaceVerify() {
        PermissionRequest permissionRequest2 = permissionRequest;
        // With no request stored and a WebView that can go back, navigates back; an origin-less
        // request does nothing.
        if (permissionRequest2 == null || permissionRequest2.getOrigin() == null) {
            PermissionRequest permissionRequest3 = permissionRequest;
            if (permissionRequest3 == null && webView != null && webView.canGoBack()) {
                webView.goBack();
                return;
            }
            return;
        }
        WBH5FaceVerifySDK mInstance = WBH5FaceVerifySDK.getInstance();
        String uri = permissionRequest.getOrigin().toString();
        // Grants every requested resource, but only for an origin that isTencentH5FaceVerify
        // accepts.
        if (mInstance.isTencentH5FaceVerify(uri)) {
            PermissionRequest permissionRequest4 = permissionRequest;
            permissionRequest4.grant(permissionRequest4.getResources());
            permissionRequest.getOrigin();
        }
    }


    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Returning true tells WebView the dialog is handled, so no dialog is shown.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * 拦截腾讯H5打开新sdk的请求
     */
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Requests from other origins are denied here.
        if (request != null && request.getOrigin() != null) {
            String uri = request.getOrigin().toString();
            if (WBH5FaceVerifySDK.getInstance().isTencentH5FaceVerify(uri)) {
                // The request is kept for enterTrtcFaceVerify, and the new-mode permission flow
                // (code 12) starts; a null request or origin is neither granted nor denied.
                permissionRequest = request;
                if (container != null) {
                    container.requestCameraPermission(true, false);
                }
            } else {
                request.deny();
            }
        }
    }

    /**
     * 拦截腾讯H5打开老sdk的请求
     */
    @Override
    @TargetApi(21)
    public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
            String acceptType = fileChooserParams.getAcceptTypes()[0];
        }
        // Returns true for the face page, so WebView treats the chooser as handled.
        if (WBH5FaceVerifySDK.getInstance().isTencentH5FaceVerify(mWebView, fileChooserParams, null)) {
            // Kept so that enterOldModeFaceVerify(false) can pass them to recordVideoForApi21
            // later.
            webView = mWebView;
            uploadCallbackAboveL = filePathCallback;
            this.fileChooserParams = fileChooserParams;
            WBH5FaceVerifySDK.getInstance().setmUploadCallbackAboveL(filePathCallback);
            if (container != null) {
                container.requestCameraPermission(false, false);
            }
            return true;
        }
        // Other pages get the default chooser handling.
        return super.onShowFileChooser(mWebView, filePathCallback, fileChooserParams);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Only the accept type is checked here; non-matching calls store nothing.
        if (WBH5FaceVerifySDK.getInstance().isTencentH5FaceVerify(null, null, acceptType)) {
            uploadMessage = uploadMsg;
            this.acceptType = acceptType;
            WBH5FaceVerifySDK.getInstance().setmUploadMessage(uploadMessage);
            if (container != null) {
                // onLollipop true routes enterOldModeFaceVerify to recordVideoForApiBelow21.
                container.requestCameraPermission(false, true);
            }
        }
    }
}
