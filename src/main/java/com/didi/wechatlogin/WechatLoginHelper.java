/*
 * Connects the WeChat OpenSDK to the shared third-party login base class. The constructor creates
 * an IWXAPI and registers it with the app key. startLogin2 sets a response handler on
 * WXEntryDispatcher and then sends a SendAuth request. When WeChat's reply is dispatched, the
 * handler turns its error code into either onSuccess with the auth code or onFailure, and finishes
 * the activity that delivered it. The handler is set before the request is sent, so the reply is
 * handled by this call's listener.
 */
package com.didi.wechatlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.sdk.wechatbase.DiDiWxEventHandler;
import com.didi.sdk.wechatbase.WXEntryDispatcher;
import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginListener;
import com.zenvinia.rider.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatLoginHelper extends AbsThirdPartyLoginBase {

    Context context;


    IWXAPI wxApi;

    /**
     * appKey goes to the base class and is also used as the WeChat app id for createWXAPI and
     * registerApp, once per helper instance.
     */
    public WechatLoginHelper(Context context, String appKey) {
        super(appKey);
        iconResId = R.drawable.one_wechat_login_icon;
        this.context = context;

        wxApi = WXAPIFactory.createWXAPI(context, appKey);
        wxApi.registerApp(appKey);
    }

    @Override
    public final boolean isInstalled() {
        return wxApi.isWXAppInstalled();
    }

    @Override
    public final void startLogin2( Activity activity,final ThirdPartyLoginListener listener) {
        log("WechatLoginHelper - startLogin(): ");

        // This is the handler WXEntryDispatcher calls with WeChat's reply to the request sent at
        // the end of this method.
        WXEntryDispatcher.setHandler(new DiDiWxEventHandler() {
            @Override
            public final void onResp(BaseResp baseResp, Activity activity) {
                log("WechatLoginHelper - onResp(): " );
                // 1 is the response type of a SendAuth (login) request
                if (baseResp.getType() != 1) {
                    // A reply that is not a login reply closes the entry activity and reports
                    // failure, and the return skips the finish call at the bottom.
                    activity.finish();
                    listener.onFailure(new Exception("resp type is noet login"));
                    return;
                }
                // Only ERR_OK with a non-empty code calls onSuccess. Error codes not listed here
                // call onFailure.
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        listener.onFailure(new Exception("user auth denied"));
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        listener.onFailure(new Exception("user cancel"));
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        // The cast relies on the type check above, which limits this path to
                        // SendAuth responses.
                        String code = ((SendAuth.Resp) baseResp).code;
                        if (TextUtils.isEmpty(code)) {
                            listener.onFailure(new Exception("code is null"));
                        } else {
                            // Passes the auth code together with the base class's appId.
                            listener.onSuccess(code, appId);
                        }
                        break;
                    default:
                        listener.onFailure(new Exception("wechat login failed, errCode: " + baseResp.errCode));
                }
                // Every path past the type check reaches this finish once, after the listener has
                // been called.
                activity.finish();
            }

            @Override
            public final void onReq(BaseReq baseReq, Activity activity) {

            }
        });

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "didi.login";
        // The sendReq return value is ignored, and the result arrives later through the handler
        // above rather than from this method.
        wxApi.sendReq(req);
    }

    @Override
    public final String getButtonText() {
        return context.getString(R.string.one_wechat_login_text);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public final String getLoginType() {
        // Fixed identifier for this login type.
        return "wechat";
    }

}
