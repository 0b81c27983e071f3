/*
 * Handles requests and responses that WeChat sends back to an entry activity. Requests to fetch or
 * show a message send the user to the home screen. A response goes to WXEntryCallBack first, then
 * to the share callback bridge against the current platform, and the activity is then finished.
 */
package com.didi.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.callback.ShareCallbackBridge;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.log.Logger;
import com.didi.sdk.wechatbase.DiDiWxEventHandler;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXEntryHandler implements DiDiWxEventHandler {
    /**
     * Static and shared by every handler, so a platform set once applies to all later responses
     * until it is set again; starts as the WeChat chat platform.
     */
    private static SharePlatform sharePlatform = SharePlatform.WXCHAT_PLATFORM;
    public static void setSharePlatform(SharePlatform platform){
        sharePlatform = platform;
    }
    @Override
    public final void onReq(BaseReq req, Activity activity) {
        SystemUtils.log(6, "WXEntryHandler", "onReq start " + req.getType(), null);
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX: {
                goToMainActivity(activity);

                break;
            }
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX: {

                goToMainActivity(activity);
                break;
            }
            // Other request types leave the activity open.
            default:
                break;
        }
    }

    /**
     * Opens the activity that answers the home action in the default category, then finishes the
     * entry activity so it does not stay behind it.
     */
    private void goToMainActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setAction("com.didi.home");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        activity.startActivity(intent);
        activity.finish();
        SystemUtils.log(6, "WXEntryHandler", "onReq start goToMainActivity", null);
    }

    @Override
    public final void onResp(BaseResp baseResp, Activity activity) {
        Logger.withTag("Plugin").debug("微信分享回调" + baseResp.errCode + " " + baseResp.errStr);
        // Listeners registered on WXEntryCallBack hear the result before the bridge callback does.
        WXEntryCallBack.getInstance().dispatchResult(baseResp);


        switch(baseResp.errCode){
            case BaseResp.ErrCode.ERR_OK:{
                ICallback.IPlatformShareCallback callback = ShareCallbackBridge.getInstance().getPlatformShareCallback();
                callback.onComplete(sharePlatform);
                break;
            }
            case BaseResp.ErrCode.ERR_USER_CANCEL:{
                ICallback.IPlatformShareCallback callback = ShareCallbackBridge.getInstance().getPlatformShareCallback();
                callback.onCancel(sharePlatform);
                break;
            }
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            case BaseResp.ErrCode.ERR_UNSUPPORT:{
                ICallback.IPlatformShareCallback callback = ShareCallbackBridge.getInstance().getPlatformShareCallback();
                callback.onError(sharePlatform);
                // Callbacks that also implement IPlatformShareCallback2 receive the raw error code
                // after the plain onError call.
                if(callback instanceof ICallback.IPlatformShareCallback2){
                    ((ICallback.IPlatformShareCallback2) callback).onErrorWithCode(sharePlatform, baseResp.errCode);
                }
                break;
            }
            // Unlisted codes notify no bridge callback, but the activity is still finished below.
            default:
                break;
        }

        activity.finish();

    }
}
