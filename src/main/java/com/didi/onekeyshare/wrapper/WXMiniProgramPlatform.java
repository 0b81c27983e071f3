/*
 * Shares a WeChat mini program card to a chat session through the WeChat open SDK. share stores
 * the callback, platform and context in fields, resolves an app id, and creates and registers the
 * IWXAPI. When WeChat is missing or too old, it shows a toast, reports an error code and stops.
 * Otherwise the image at imageUrl is downloaded and compressed on the AsyncTask thread pool. The
 * result is posted back to the UI thread, where either notifyError or sendToWx runs. Both read the
 * fields set by the latest share call, so share must run first.
 */
package com.didi.onekeyshare.wrapper;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.didi.share.base.AppKeyManager;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.callback.ShareCallbackBridge;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.wechatbase.WXEntryDispatcher;
import com.didi.sdk.wxapi.WXEntryHandler;
import com.didi.share.ErrorCode;
import com.didi.util.BitmapUtil;
import com.zenvinia.rider.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 微信小程序分享
 */

public class WXMiniProgramPlatform implements IPlatform {

    public interface MiniProgreamConstant {
    }

    /**
     * Fallback app id used when AppKeyManager returns a null or empty key for the WeChat platform.
     */
    public static String APP_ID = "YOUR_WECHAT_APP_ID";


    /**
     * Created by the first share call and kept for later calls on this instance, even if a later
     * call resolves a different app id.
     */
    private IWXAPI wxApi;
    private ICallback.IPlatformShareCallback callback;
    /**
     * Set when the callback passed to share also implements IPlatformShareCallback2, so that it
     * also receives the numeric error code.
     */
    private ICallback.IPlatformShareCallback2 callback2;
    private Context context;
    private SharePlatform platform;


    @Override
    public final boolean canHandle(String ptsName) {
        return false;
    }

    @Override
    public final void share(Context context, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback callback) {

        //设置分享回调
        WXEntryDispatcher.setHandler(new WXEntryHandler());
        platform = shareInfo.platform;
        this.callback = callback;
        if (callback instanceof ICallback.IPlatformShareCallback2) {
            callback2 = (ICallback.IPlatformShareCallback2) callback;
        }

        this.context = context;

        //获取微信appId
        String wxmpAppId = AppKeyManager.getManager().getKey(context, SharePlatform.WXCHAT_PLATFORM);

        if (TextUtils.isEmpty(wxmpAppId)) {
            wxmpAppId = APP_ID;
        }

        //初始化微信api
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, wxmpAppId, false);
        }

        wxApi.registerApp(wxmpAppId);

        //微信是否安装
        if (!isWxInstalled()) {
            ToastHelper.showToast(context, context.getString(R.string.tip_weixin_not_install));
            notifyError(ErrorCode.NOT_INSTALLED);
            return;
        }

        //微信版本是否支持小程序
        if (!isWxApiSupported()) {
            ToastHelper.showToast(context, context.getString(R.string.tip_weixin_low_version));
            notifyError(ErrorCode.VERSION_UNSUPPORTED);
            return;
        }

        loadThumbAndShare(shareInfo);

    }

    /**
     * onError gets only the platform, while callback2, when present, also gets the ErrorCode value
     * such as NOT_INSTALLED or IMAGE_DOWNLOAD_FAILED.
     */
    private void notifyError(int error) {
        callback.onError(platform);
        if (callback2 != null) {
            callback2.onErrorWithCode(platform, error);
        }
    }

    private boolean isWxInstalled() {
        return wxApi.isWXAppInstalled();
    }

    private boolean isWxApiSupported() {
        // 支持小程序分享的最低微信 SDK 版本
        return wxApi.getWXAppSupportAPI() >= 620756993;
    }

    /**
     * 加载缩略图
     */
    private void loadThumbAndShare(final OneKeyShareInfo shareInfo) {
        // The network read runs off the calling thread; both outcomes are posted through
        // UiThreadHandler, so notifyError and sendReq run on the UI thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                byte[] buffer = null;
                InputStream in = null;
                try {
                    URL url = new URL(shareInfo.imageUrl);
                    in = url.openStream();
                    DataInputStream dis = new DataInputStream(in);
                    int ch;

                    // read returns -1 at end of stream, which ends the loop; each chunk of at most
                    // 1024 bytes is appended, so a 2500-byte image could arrive as 1024, 1024 and
                    // 452 bytes.
                    while ((ch = dis.read(buf)) > 0) {
                        bos.write(buf, 0, ch);
                    }
                    // The whole image is held in memory before cropAndCompress turns it into
                    // thumbnail bytes; a null result is handled below like a failed download.
                    buffer = BitmapUtil.cropAndCompress(bos.toByteArray());
                } catch (MalformedURLException e) {
                    SystemUtils.log(Log.ERROR, "SYNC getUpdate", "malformed url error", e);
                } catch (IOException e) {
                    SystemUtils.log(Log.ERROR, "SYNC getUpdate", "io error", e);
                } catch (SecurityException e) {
                    SystemUtils.log(Log.ERROR, "SYNC getUpdate", "security error", e);
                } finally {
                    // The stream is closed whether or not reading succeeded, and a failure while
                    // closing is ignored.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

                // Any failure above leaves buffer null; nothing is sent to WeChat and the share
                // fails with IMAGE_DOWNLOAD_FAILED.
                if (buffer == null) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyError(ErrorCode.IMAGE_DOWNLOAD_FAILED);
                        }
                    });
                    return;
                }

                // Copied to a final local so that the posted Runnable can capture it.
                final byte[] bufs = buffer;

                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        WXMiniProgramPlatform.this.sendToWx(shareInfo, bufs);
                    }
                });
            }
        });

    }

    /**
     * 发送分享
     */
    private void sendToWx(OneKeyShareInfo shareInfo, byte[] thumb) {
        // shareInfo.url becomes the card's web page url; extra, when present, supplies the appId,
        // path and miniprogramType entries.
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = shareInfo.url;

        if (shareInfo.extra != null) {
            miniProgramObj.userName = shareInfo.extra.get("appId");
            miniProgramObj.path = shareInfo.extra.get("path");
            String miniType = shareInfo.extra.get("miniprogramType");
            if (miniType != null) {
                // Only "0", "1" and "2" map to release, test and preview; any other value leaves
                // the object's default type. The null check above is needed because a switch on a
                // null String throws NullPointerException.
                switch (miniType) {
                    case "0":
                        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
                        break;
                    case "1":
                        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST;
                        break;
                    case "2":
                        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;
                        break;
                }
            }
        }

        WXMediaMessage wxMediaMessage = new WXMediaMessage(miniProgramObj);
        wxMediaMessage.title =  shareInfo.title;
        wxMediaMessage.description = shareInfo.content;
        wxMediaMessage.thumbData = thumb;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "";
        req.scene =  SendMessageToWX.Req.WXSceneSession;  //分享到会话列表
        req.message = wxMediaMessage;

        wxApi.sendReq(req);

        // Only a request that reached sendReq registers the callback with ShareCallbackBridge; the
        // early error paths call the callback directly instead.
        ShareCallbackBridge.getInstance().setCallback(callback);
    }


}
