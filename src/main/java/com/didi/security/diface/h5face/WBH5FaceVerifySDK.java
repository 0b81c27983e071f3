package com.didi.security.diface.h5face;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Bridge for the Tencent H5 face verify page. The page asks for the front camera either through
 * a WebView permission request (new SDK) or through a video file chooser (old SDK). In the old
 * mode a video is recorded with the system camera and handed back to the pending chooser callback
 * from the activity result (request code VIDEO_REQUEST).
 */
public class WBH5FaceVerifySDK {

    public static final int VIDEO_REQUEST = 17;

    private static final String[] FACE_VERIFY_HOSTS = {"kyc.qcloud.com", "ida.webank.com", "miniprogram-kyc.tencentcloudapi.com"};

    private ValueCallback<Uri> mUploadMessage;

    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    private static final class Holder {
        private static final WBH5FaceVerifySDK INSTANCE = new WBH5FaceVerifySDK();
    }

    public static WBH5FaceVerifySDK getInstance() {
        return Holder.INSTANCE;
    }

    private WBH5FaceVerifySDK() {
    }

    public void setmUploadMessage(ValueCallback<Uri> uploadMessage) {
        mUploadMessage = uploadMessage;
    }

    public void setmUploadCallbackAboveL(ValueCallback<Uri[]> uploadCallbackAboveL) {
        mUploadCallbackAboveL = uploadCallbackAboveL;
    }

    /** True for a page origin or url on one of the face verify hosts. */
    public boolean isTencentH5FaceVerify(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String h : FACE_VERIFY_HOSTS) {
            if (host.equals(h) || host.endsWith("." + h)) {
                return true;
            }
        }
        return false;
    }

    /** True when a file chooser asks for a video, or comes from a face verify page. */
    public boolean isTencentH5FaceVerify(WebView webView, WebChromeClient.FileChooserParams params, String acceptType) {
        if (acceptType != null && acceptType.contains("video")) {
            return true;
        }
        if (params != null && params.getAcceptTypes() != null) {
            for (String type : params.getAcceptTypes()) {
                if (type != null && type.contains("video")) {
                    return true;
                }
            }
        }
        return webView != null && isTencentH5FaceVerify(webView.getUrl());
    }

    /** Old mode before API 21: records a video for a single-Uri chooser asking for video. */
    public boolean recordVideoForApiBelow21(ValueCallback<Uri> uploadMsg, String acceptType, Activity activity) {
        if (acceptType == null || !acceptType.contains("video")) {
            return false;
        }
        mUploadMessage = uploadMsg;
        recordVideo(activity);
        return true;
    }

    /** Old mode from API 21: records a video for a chooser from a face verify page or asking for video. */
    public boolean recordVideoForApi21(WebView webView, ValueCallback<Uri[]> filePathCallback, Activity activity,
                                       WebChromeClient.FileChooserParams fileChooserParams) {
        if (!isTencentH5FaceVerify(webView, fileChooserParams, null)) {
            return false;
        }
        mUploadCallbackAboveL = filePathCallback;
        recordVideo(activity);
        return true;
    }

    private void recordVideo(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, VIDEO_REQUEST);
    }

    /** Hands the recorded video to the pending chooser callback. */
    public boolean receiveH5FaceVerifyResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != VIDEO_REQUEST) {
            return false;
        }
        Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
            mUploadCallbackAboveL = null;
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
        return true;
    }

    /** Answers the pending chooser callbacks with nothing, so the page may ask again. */
    public void resetReceive() {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }
}
