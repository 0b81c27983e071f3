/*
 * Shares content to WeChat chat or moments through the WeChat open SDK. share resolves the app id,
 * creates and registers the API object, and rejects the request when WeChat is missing or too old.
 * It then builds a link, plain-text or image message. An image given by URL is first downloaded by
 * shareWithImageUrl, whose callback finishes the send. Every path ends in sendMessage or
 * reportError, which read the platform, callback and scene fields that share stored earlier, so
 * share must run first on the same instance.
 */
package com.didi.onekeyshare.wrapper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.didi.share.base.AppKeyManager;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.callback.ShareCallbackBridge;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.util.DownloadImageUtil;
import com.didi.onekeyshare.util.ShareUtil;
import com.didi.onekeyshare.util.WeChatUtil;
import com.didi.onekeyshare.view.ProgressDialogUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.wechatbase.WXEntryDispatcher;
import com.didi.sdk.wxapi.WXEntryHandler;
import com.didi.share.ErrorCode;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.rider.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * 微信平台实现
 */
@ServiceProvider
public class WechatPlatform implements IPlatform {

    /**
     * Created on the first share with the app id resolved at that time, then kept for later calls;
     * registerApp still runs on every share.
     */
    private IWXAPI wxApi;
    private Context context;
    /**
     * Scene sent with every request; only share sets it, so it carries over between calls on the
     * same instance.
     */
    private int shareScene;
    /**
     * Fallback used when the key manager returns an empty key for the chat platform; being static,
     * it is shared by every instance.
     */
    public static String appId = "YOUR_WECHAT_APP_ID"; //默认app id
    private SharePlatform platform;
    private ICallback.IPlatformShareCallback callback;
    private ICallback.IPlatformShareCallback2 callback2;
    private ProgressDialogUtil progressDialog;

    @Override
    public final void share(Context context, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback callback) {
        //设置微信回调的Handler
        WXEntryDispatcher.setHandler(new WXEntryHandler());

        // A miniApp type is handed to a fresh mini-program platform and returns at once, so apart
        // from the handler set above, none of this instance's fields are updated for that share.
        if (!TextUtils.isEmpty(shareInfo.type)) {
            //如果type参数为miniApp,则使用微信小程序分享实现
            if ("miniApp".equals(shareInfo.type)) {
                IPlatform platform = new WXMiniProgramPlatform();
                platform.share(context, shareInfo, callback);
                return;
            }
        }

        platform = shareInfo.platform;
        this.callback = callback;
        // Clearing callback2 when the new callback lacks the coded-failure method keeps an earlier
        // share's callback from receiving this share's error codes.
        if (callback instanceof ICallback.IPlatformShareCallback2) {
            this.callback2 = (ICallback.IPlatformShareCallback2) callback;
        } else {
            this.callback2 = null;
        }
        this.context = context;
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialogUtil();
        }
        // The configured key wins; only an empty result falls back to the static appId.
        String configAppId = AppKeyManager.getManager().getKey(context, SharePlatform.WXCHAT_PLATFORM);
        if (TextUtils.isEmpty(configAppId)) {
            configAppId = appId;
        }
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, configAppId, false);
        }
        wxApi.registerApp(configAppId);

        //对微信进行过滤
        if (!isWxInstalled()) {
            // Both checks run before any message is built, so a missing or outdated WeChat reports
            // a coded failure and sends nothing.
            ToastHelper.showShortInfo(context, context.getString(R.string.tip_weixin_not_install));
            reportError(ErrorCode.APP_NOT_INSTALLED);
            return;
        }
        if (!isApiSupported()) {
            ToastHelper.showShortInfo(context, context.getString(R.string.tip_weixin_low_version));
            reportError(ErrorCode.APP_VERSION_TOO_LOW);
            return;
        }

        // Only the chat and moments platforms set a scene; any other platform leaves shareScene at
        // the value from an earlier share, or the int default.
        if (shareInfo.platform == SharePlatform.WXCHAT_PLATFORM) {
            shareScene = SendMessageToWX.Req.WXSceneSession;
        } else if (shareInfo.platform == SharePlatform.WXMOMENTS_PLATFORM) {
            shareScene = SendMessageToWX.Req.WXSceneTimeline;
        }
        WXEntryHandler.setSharePlatform(platform);

        WXMediaMessage wechatMessage = new WXMediaMessage();

        // A non-empty url always makes a link message, even when image fields are set; images then
        // only supply the thumbnail, with imageUrl preferred over imagePath and imagePath over
        // imageData.
        if (!TextUtils.isEmpty(shareInfo.url)) { //优先判断url参数,如果url存在则表示以链接形式分享
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = shareInfo.url;
            wechatMessage.title = shareInfo.title;
            wechatMessage.description = shareInfo.content;
            wechatMessage.mediaObject = webpageObject;
            if (!TextUtils.isEmpty(shareInfo.imageUrl)) { //网络图片也支持
                shareWithImageUrl(wechatMessage, shareInfo.imageUrl);
            } else if (!TextUtils.isEmpty(shareInfo.imagePath) || shareInfo.imageData != null) {
                //有URL时优先使用网络图片,否则使用本地图片作为缩略图
                Bitmap thumbBmp = null;
                if (!TextUtils.isEmpty(shareInfo.imagePath)) {
                    // The local file is decoded and scaled to a 250 by 250 thumbnail with CENTER
                    // scaling, while a bitmap from imageData is used as is.
                    Bitmap localBitmap = BitmapFactory.decodeFile(shareInfo.imagePath);
                    thumbBmp = ShareUtil.scaleBitmap(localBitmap, 250, 250, ImageView.ScaleType.CENTER, true);
                } else if (shareInfo.imageData != null) {
                    thumbBmp = shareInfo.imageData;
                }
                wechatMessage.setThumbImage(thumbBmp);
                wechatMessage.mediaObject = webpageObject;
                sendMessage(wechatMessage);
            } else {
                // A link with no image is sent with its title and description but no thumbnail.
                sendMessage(wechatMessage);
            }
        } else if (TextUtils.isEmpty(shareInfo.imageUrl) &&
                TextUtils.isEmpty(shareInfo.imagePath)
                && shareInfo.imageData == null) { //没有图片时仅分享纯文字信息
            if (!TextUtils.isEmpty(shareInfo.content)) {
                WXTextObject textObject = new WXTextObject();
                textObject.text = shareInfo.content;
                wechatMessage.description = shareInfo.content;
                wechatMessage.mediaObject = textObject;
                sendMessage(wechatMessage);
            } else {
                // With no url, no image and empty content, nothing is sent and SHARE_CONTENT_EMPTY
                // is reported.
                reportError(ErrorCode.SHARE_CONTENT_EMPTY);
            }
        } else { //否则按图片分享
            // Reaching here means at least one image field is set. With imageUrl, the download
            // callback fills imagePath later; otherwise a local path becomes a shareable URI or
            // the bitmap becomes bytes, and the message is sent at once.
            WXImageObject imageObject = new WXImageObject();
            wechatMessage.mediaObject = imageObject;

            if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                wechatMessage.title = shareInfo.title;
                wechatMessage.description = shareInfo.content;
                shareWithImageUrl(wechatMessage, shareInfo.imageUrl);
            } else if (!TextUtils.isEmpty(shareInfo.imagePath) || shareInfo.imageData != null) {
                if (!TextUtils.isEmpty(shareInfo.imagePath)) {
                    imageObject.imagePath = toShareUri(context, shareInfo.imagePath);
                } else if (shareInfo.imageData != null) {
                    imageObject.imageData = WeChatUtil.bitmapToByteArray(shareInfo.imageData, true);
                }
                wechatMessage.title = shareInfo.title;
                wechatMessage.description = shareInfo.content;
                sendMessage(wechatMessage);
            }
        }
    }

    /**
     * 上报错误信息
     */
    private void reportError(int errorCode) {
        // The plain failure always goes to callback; the coded variant goes to callback2 only when
        // share found that the callback implements it.
        callback.onFail(platform);
        if (callback2 != null) {
            callback2.onFailWithCode(platform, errorCode);
        }
    }

    @Override
    public final boolean canHandle(String pfname) {
        // Accepts both the chat and moments platform names, so one instance serves both scenes.
        return (SharePlatform.WXCHAT_PLATFORM.platformName().equals(pfname) ||
                SharePlatform.WXMOMENTS_PLATFORM.platformName().equals(pfname));
    }

    /**
     * 从图像URL中分享
     */
    private void shareWithImageUrl(final WXMediaMessage wechatMessage, String imageUrl) {
        // The dialog is shown before the download starts and dismissed in both outcomes, after the
        // send or the failure report.
        progressDialog.show(context);
        DownloadImageUtil.downloadImage(context, imageUrl, new DownloadImageUtil.DownLoadImageCallback() {
            @Override
            public void onSuccess(String returnUrl, String imagePath) { //下载图片成功
                // The media object chosen by share decides how the downloaded file is used: an
                // image message points at it through toShareUri, and a link message gets a 250 by
                // 250 thumbnail decoded from it.
                if (wechatMessage.mediaObject instanceof WXImageObject) {
                    ((WXImageObject) wechatMessage.mediaObject).imagePath = toShareUri(context, imagePath);
                } else if (wechatMessage.mediaObject instanceof WXWebpageObject) {
                    Bitmap thumbBmp = BitmapFactory.decodeFile(imagePath);
                    Bitmap thumbnail = ShareUtil.scaleBitmap(thumbBmp, 250, 250, ImageView.ScaleType.CENTER, true);
                    wechatMessage.setThumbImage(thumbnail);
                }
                sendMessage(wechatMessage);
                progressDialog.dismiss();
            }

            @Override
            public void onFailure() { //下载图片失败
                reportError(ErrorCode.IMAGE_DOWNLOAD_FAILED);
                progressDialog.dismiss();
            }
        });
    }

    private void sendMessage(WXMediaMessage wechatMessage) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Every message type uses the webpage prefix followed by the current time in milliseconds
        // as its transaction.
        req.transaction = buildTransaction("webpage");
        req.message = wechatMessage;
        req.scene = shareScene;
        wxApi.sendReq(req);
        // The bridge receives the callback only after sendReq returns.
        ShareCallbackBridge.getInstance().setCallback(callback);
    }

    private static String buildTransaction(final String type) {
        return type + System.currentTimeMillis();
    }

    private boolean isWxInstalled() {
        return wxApi.isWXAppInstalled();
    }

    private boolean isApiSupported() {
        // Compares the installed app's supported API level against a fixed minimum; failing it
        // makes share report APP_VERSION_TOO_LOW.
        return wxApi.getWXAppSupportAPI() >= 570425345;
    }

    /**
     * 微信版本和系统版本都支持时,通过FileProvider授权微信读取本地图片
     */
    public final String toShareUri(Context context, String imagePath) {
        // An empty path yields an empty string rather than a URI.
        if (TextUtils.isEmpty(imagePath)) return "";
        // A high enough WeChat API level and Android N or later are both required; otherwise the
        // raw file path is returned, so on Android 6.0 the path is passed unchanged.
        if (isUriPermissionSupported() && isNougatOrLater()) {
            Uri uri = FileProvider.getUriForFile(context, ShareUtil.getFileProviderAuthority(context), new File(imagePath));
            // Read permission on this content URI is granted to the com.tencent.mm package so that
            // app can open the file.
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        }
        return imagePath;
    }

    private boolean isUriPermissionSupported() {
        // A second API-level threshold, checked only when converting a local path to a content
        // URI.
        return wxApi.getWXAppSupportAPI() >= 654314752;
    }

    private boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
