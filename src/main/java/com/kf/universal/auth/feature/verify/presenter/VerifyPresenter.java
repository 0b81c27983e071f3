/*
 * Drives a payment-channel identity verification flow for a view that is also a FrameLayout.
 * loadChannels fetches the channel list through the pay service and hands it to the view.
 * startChannelVerify then either fetches an Alipay bind URL and opens it, or sends a WeChat auth
 * request. The code from that request is exchanged for an open id through the common service and
 * then checked by queryIdentity. The public param and callback fields are shared state: param must
 * be set before loadChannels, queryIdentity, startSign or the Alipay branch runs, and callback
 * receives queryIdentity's outcome. Every network callback hides the loading indicator before
 * acting on its result.
 */
package com.kf.universal.auth.feature.verify.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.didi.payment.sign.constant.KFSignParms;
import com.didi.payment.sign.sdk.open.callback.SignResultListener;
import com.didi.payment.sign.sdk.open.param.SignParam;
import com.didi.payment.sign.sdk.sign.SignWithUIFragment;
import com.didi.payment.sign.server.bean.SignInfo;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.wechatbase.DiDiWxEventHandler;
import com.didi.sdk.wechatbase.WXEntryDispatcher;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.kf.universal.auth.api.verify.VerifyApiImpl;
import com.kf.universal.auth.api.verify.VerifyService;
import com.kf.universal.auth.api.verify.bean.BindUrlBean;
import com.kf.universal.auth.api.verify.bean.IdentityBean;
import com.kf.universal.auth.api.verify.bean.UnionIdBean;
import com.kf.universal.auth.api.verify.bean.VerifyBean;
import com.kf.universal.auth.feature.verify.contract.VerifyContract;
import com.kf.universal.base.log.LogUtil;
import com.kf.universal.open.callback.VerifyCallback;
import com.kf.universal.open.param.VerifyParam;
import com.kf.universal.pay.onecar.R;
import com.kf.universal.pay.sdk.channel.alipay.AliPayImpl;
import com.kf.universal.pay.sdk.channel.wx.WXPayImpl;
import com.kf.universal.pay.sdk.util.WXPackageUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.IOException;
import java.util.HashMap;

public class VerifyPresenter implements VerifyContract.Presenter {

    /**
     * Holds the two RPC services set up in the constructor; every request below goes through
     * payService except the WeChat code exchange, which uses commonService.
     */
    public final VerifyApiImpl api;

    /**
     * Stored as a FrameLayout, so the View implementation passed to the constructor must extend
     * FrameLayout or the cast throws ClassCastException; each use casts it back to
     * VerifyContract.View.
     */
    public final FrameLayout view;
    /**
     * Read for token, productLine and projectName only when each request is built; it is never
     * null-checked, so it must be assigned before those methods run.
     */
    public VerifyParam param;
    /**
     * Receives queryIdentity's result; it may stay null, in which case results appear only on the
     * view.
     */
    public VerifyCallback callback;

    public VerifyPresenter(VerifyContract.View view) {
        this.view = (FrameLayout) view;
        Context context = view.getContext();
        VerifyApiImpl api = new VerifyApiImpl(context);
        // With the kf.pay.verify.host property set to h, payService targets
        // h/web_wallet/passenger/pay and commonService targets h itself; without it, each falls
        // back to its own default base URL.
        String host = System.getProperty("kf.pay.verify.host"); // both services on one host when set
        // Each service comes from its own RpcServiceFactory call with VerifyService and a base
        // URL, and both are stored on api before it is assigned to the final field.
        api.payService = new RpcServiceFactory(context)
                .c(VerifyService.class, (host != null ? host : "https://pay.wallet-service.example") + "/web_wallet/passenger/pay");
        api.commonService = new RpcServiceFactory(context).c(VerifyService.class, host != null ? host : "https://common.wallet-service.example");
        this.api = api;
    }

    /**
     * Requests the channel list for param's token, product line and project name; the reply
     * reaches the VerifyCallbackImpl created here, which hides the loading shown first.
     */
    public final void loadChannels() {
        ((VerifyContract.View) view).showLoading(((VerifyContract.View) view).getContext().getString(R.string.auth_loading));
        VerifyApiImpl api = this.api;
        String projectName = param.projectName;
        String token = param.token;
        int productLine = param.productLine;
        VerifyCallbackImpl callback = new VerifyCallbackImpl();
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        // productLine is sent as a decimal string, for example 3 becomes "3".
        map.put("unifiedProductId", String.valueOf(productLine));
        map.put("appSource", projectName);
        api.payService.requestChannelList(map, callback);
    }

    /**
     * Callback for loadChannels; hideLoading runs first in both outcomes, so the spinner is
     * cleared whatever the result.
     */
    private class VerifyCallbackImpl implements RpcService.Callback<VerifyBean> {

        @Override
        public void onSuccess(VerifyBean payListBean) {
            ((VerifyContract.View) view).hideLoading();
            // A null body and errNo 101 both show error -1 with no message. Any other non-zero
            // errNo, or a missing or empty payMethods list, shows the server's errNo and errMsg,
            // so errNo 0 with no methods shows error 0. Only errNo 0 with at least one method
            // calls showPayList and then showPayMethods.
            if (payListBean == null) {
                ((VerifyContract.View) view).showError(-1, null);
            } else if (payListBean.errNo == 101) {
                ((VerifyContract.View) view).showError(-1, null);
            } else if (payListBean.errNo != 0 || payListBean.payMethods == null || payListBean.payMethods.size() == 0) {
                ((VerifyContract.View) view).showError(payListBean.errNo, payListBean.errMsg);
            } else {
                ((VerifyContract.View) view).showPayList();
                ((VerifyContract.View) view).showPayMethods(payListBean);
            }
        }

        @Override
        public void onFailure(IOException e) {
            ((VerifyContract.View) view).hideLoading();
            ((VerifyContract.View) view).showError(-1, null);
        }
    }

    /**
     * Receives WeChat SDK events once startChannelVerify registers it with WXEntryDispatcher;
     * onReq ignores requests and only onResp acts.
     */
    private class WechatAuthImpl implements DiDiWxEventHandler {

        @Override
        public void onReq(BaseReq baseReq, Activity wxEntryActivity) {

        }

        @Override
        public void onResp(BaseResp baseResp, Activity wxEntryActivity) {
            // Only SendAuth responses are treated as auth results; any other response type shows
            // its errStr with code 0.
            if (baseResp instanceof SendAuth.Resp) {
                int code = baseResp.errCode;
                // On ERR_OK the one-time auth code is exchanged for an open id through
                // commonService. Failures other than a user cancel show the verify-failed text
                // with code 0.
                if (code == BaseResp.ErrCode.ERR_OK) {
                    String authCode = ((SendAuth.Resp) baseResp).code;
                    ((VerifyContract.View) view).showLoading("");

                    WeChatCallbackImpl callback = new WeChatCallbackImpl();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", authCode);
                    // source and caller are fixed values, and app_id is the same string passed to
                    // registerApp in startChannelVerify.
                    map.put("source", "weixin_mini");
                    map.put("caller", "pay_verify");
                    map.put("app_id", "YOUR_WECHAT_APP_ID");
                    api.commonService.code2unionid(map, callback);

                } else if (code != BaseResp.ErrCode.ERR_USER_CANCEL) {// a user cancel shows no message
                    ((VerifyContract.View) view).showMessage(0, wxEntryActivity.getString(R.string.auth_verify_failed));
                }
            } else {
                ((VerifyContract.View) view).showMessage(0, baseResp.errStr);
            }
        }
    }

    /**
     * Handles the code exchange reply: hideLoading runs first, and queryIdentity then shows its
     * own loading on the success path.
     */
    private class WeChatCallbackImpl implements RpcService.Callback<UnionIdBean> {

        @Override
        public void onSuccess(UnionIdBean unionIdBean) {
            ((VerifyContract.View) view).hideLoading();
            // The bean and its data must both be present, otherwise a network-failure message with
            // -1 is shown; a non-zero errNo shows verify-failed with that errNo.
            if (unionIdBean != null && unionIdBean.data != null) {
                if (unionIdBean.errNo != 0) {
                    ((VerifyContract.View) view).showMessage(unionIdBean.errNo, ((VerifyContract.View) view).getContext()
                            .getString(R.string.auth_verify_failed));
                } else {
                    // The open id from data is checked as WeChat identity type 1.
                    String openId = unionIdBean.data.openid;
                    // channel 127 is WeChat, identity type 1 is an open id
                    queryIdentity(127, 1, openId);
                }
            } else {
                ((VerifyContract.View) view).showMessage(-1, ((VerifyContract.View) view).getContext()
                        .getString(R.string.auth_net_work_fail));
            }
        }

        @Override
        public void onFailure(IOException e) {
            ((VerifyContract.View) view).hideLoading();
            ((VerifyContract.View) view).showMessage(-1, ((VerifyContract.View) view).getContext()
                    .getString(R.string.auth_net_work_fail));
        }
    }

    /**
     * Asks the pay service whether identity is known for channelId. A found identity calls
     * callback.onVerifySuccess with the channel and identity before the view closes. Not found
     * gives onVerifyError -3 and a transport failure gives -4. A null body or non-zero errNo only
     * shows a message and does not notify callback.
     */
    public final void queryIdentity(int channelId, int identityType, String identity) {
        ((VerifyContract.View) view).showLoading(((VerifyContract.View) view).getContext().getString(R.string.auth_verify_querying));
        VerifyApiImpl api = this.api;
        String token = param.token;
        int productLine = param.productLine;
        // The anonymous callback captures channelId and identity, so the values it reports later
        // are the ones from this call.
        RpcService.Callback<IdentityBean> callback = new RpcService.Callback<IdentityBean>() {
            @Override
            public void onSuccess(IdentityBean identityBean) {
                ((VerifyContract.View) view).hideLoading();
                if (identityBean == null) {
                    ((VerifyContract.View) view).showMessage(-1, ((VerifyContract.View) view).getContext()
                            .getString(R.string.auth_net_work_fail));
                } else {
                    if (identityBean.errNo != 0) {
                        ((VerifyContract.View) view).showMessage(identityBean.errNo, ((VerifyContract.View) view).getContext().getString(R.string.auth_verify_failed));
                    } else {
                        // Only the value 1 counts as found; any other value takes the not-found
                        // path.
                        if (identityBean.idnetityExist == 1) {
                            // Read through VerifyPresenter.this at response time, so a callback
                            // assigned after the request was sent still gets the result.
                            VerifyCallback callback = VerifyPresenter.this.callback;
                            if (callback != null) {
                                callback.onVerifySuccess(channelId, identity);
                            }
                            ((VerifyContract.View) view).close();
                        } else {
                            ((VerifyContract.View) view).showMessage(0, ((VerifyContract.View) view).getContext()
                                    .getString(R.string.auth_verify_failed));

                            VerifyCallback callback = VerifyPresenter.this.callback;
                            if (callback != null) {
                                callback.onVerifyError(channelId, -3);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                ((VerifyContract.View) view).hideLoading();
                ((VerifyContract.View) view).showMessage(-1, ((VerifyContract.View) view).getContext()
                        .getString(R.string.auth_net_work_fail));
                VerifyCallback callback = VerifyPresenter.this.callback;
                if (callback != null) {
                    callback.onVerifyError(channelId, -4);
                }
            }
        };

        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("channel_id", String.valueOf(channelId));
        map.put("unifiedProductId", String.valueOf(productLine));
        // the request key depends on the identity type
        String identityKey;
        // Type 1 sends open_id, type 2 auth_code and type 3 open_key. For example,
        // queryIdentity(127, 1, id) adds op_type "1" and open_id id. Any other type leaves
        // identityKey empty, so neither op_type nor the identity is sent.
        switch (identityType) {
            case 1:
                identityKey = "open_id";
                break;
            case 2:
                identityKey = "auth_code";
                break;
            case 3:
                identityKey = "open_key";
                break;
            default:
                identityKey = "";
                break;
        }
        if (!TextUtils.isEmpty(identityKey)) {
            map.put("op_type", String.valueOf(identityType));
            map.put(identityKey, identity);
        }
        // publicParam is an empty nested map, as in the Alipay bind request.
        map.put("publicParam", new HashMap<>());
        api.payService.requestIdentityVerify(map, callback);
    }

    /**
     * Handles the Alipay bind-URL reply: after the null and errNo checks it requires Alipay to be
     * installed and then opens bindUrl in another app. This path reports nothing to the
     * presenter's callback.
     */
    private class AliCallbackImpl implements RpcService.Callback<BindUrlBean> {

        @Override
        public void onSuccess(BindUrlBean urlBean) {
            ((VerifyContract.View) view).hideLoading();
            if (urlBean == null) {
                ((VerifyContract.View) view).showMessage(-1, ((VerifyContract.View) view).getContext()
                        .getString(R.string.auth_net_work_fail));
            } else {
                if (urlBean.errNo != 0) {
                    ((VerifyContract.View) view).showMessage(urlBean.errNo, ((VerifyContract.View) view).getContext().getString(R.string.auth_verify_failed));
                } else {
                    Context installContext = ((VerifyContract.View) view).getContext();
                    AliPayImpl aliPay = new AliPayImpl(installContext);
                    // aliInstall becomes true only when the lookup for the Alipay package returns
                    // without NameNotFoundException; a null context skips the lookup and leaves it
                    // false.
                    boolean aliInstall = false;
                    if (installContext != null) {
                        try {
                            SystemUtils.e(installContext.getPackageManager(), "com.eg.android.AlipayGphone", 0);
                            aliInstall = true;
                        } catch (PackageManager.NameNotFoundException e) {
                            // Alipay is not installed
                        }
                        LogUtil.fi("AliPay", "Ali isAppInstalled = " + aliInstall);
                    }
                    // If Alipay is not installed, message code 2 is shown and the URL is not
                    // opened.
                    if (!aliInstall) {
                        ((VerifyContract.View) view).showMessage(2, ((VerifyContract.View) view).getContext()
                                .getString(R.string.auth_alipay_not_installed));
                        return;
                    }
                    Context context = ((VerifyContract.View) view).getContext();
                    String verifyUrl = urlBean.bindUrl;
                    // A missing context, an empty bindUrl, or any exception while parsing or
                    // starting the intent ends in aliPay.notifyVerifyFailure rather than a view
                    // message.
                    if (context == null || TextUtils.isEmpty(verifyUrl)) {
                        LogUtil.fi("AliPay", "Ali verify failure");
                        aliPay.notifyVerifyFailure();
                    } else {
                        try {
                            Uri uri = Uri.parse(verifyUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is
                            // not an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            LogUtil.fi("AliPay", "Ali verify verifyUrl = " + verifyUrl);
                        } catch (Exception e) {
                            LogUtil.fi("AliPay", "Ali verify failure");
                            aliPay.notifyVerifyFailure();
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(IOException e) {
            ((VerifyContract.View) view).hideLoading();
            ((VerifyContract.View) view).showMessage(-1, ((VerifyContract.View) view).getContext()
                    .getString(R.string.auth_net_work_fail));
        }
    }

    /**
     * Opens the signing UI over the view's FragmentActivity with info's channel, bindType 24 and
     * param's token. Only a successful result hides loading and closes the view; a failed one
     * leaves the screen unchanged, and the int argument is ignored.
     */
    public final void startSign(SignInfo info) {
        SignParam signParam = new SignParam();
        signParam.channelId = info.channelId;
        signParam.bindType = 24;
        KFSignParms parms = new KFSignParms();
        parms.token = param.token;
        SignWithUIFragment.Companion.show(parms, ((VerifyContract.View) view).getFragmentActivity(), signParam, true, new SignResultListener() {
            @Override
            public void onSignResult(boolean b, int i) {
                if (b) {
                    ((VerifyContract.View) view).hideLoading();
                    ((VerifyContract.View) view).close();
                }
            }
        });
    }

    /**
     * Starts verification for one channel id: 128 requests an Alipay bind URL that AliCallbackImpl
     * handles, 127 runs the WeChat auth flow, and any other id does nothing.
     */
    public final void startChannelVerify(int channelId) {
        switch (channelId) {
            case 128: // Alipay
                ((VerifyContract.View) view).showLoading(((VerifyContract.View) view).getContext().getString(R.string.auth_verify_jumping));

                VerifyApiImpl api = this.api;
                String token = param.token;
                AliCallbackImpl callback = new AliCallbackImpl();
                HashMap<String, Object> map = new HashMap<>();
                map.put("token", token);
                // channel_id is written as the literal "128", which equals the argument in this
                // branch.
                map.put("channel_id", String.valueOf(128));
                map.put("publicParam", new HashMap<>());
                api.payService.requestChannelBindUrl(map, callback);

                break;
            case 127: // WeChat
                Context context = ((VerifyContract.View) view).getContext();
                WXPayImpl wechat = new WXPayImpl(context);
                // The app id registered here is the same one sent as app_id in the code exchange;
                // wxApi is read right after to decide whether WeChat can be used.
                wechat.registerApp("YOUR_WECHAT_APP_ID");
                IWXAPI wxApi = wechat.wxApi;
                // If WeChat is missing, message code 2 is shown and no handler is registered.
                if (wxApi == null || !wxApi.isWXAppInstalled()) {
                    ((VerifyContract.View) view).showMessage(2, ((VerifyContract.View) view).getContext().getString(R.string.auth_wechat_not_installed));
                } else {
                    DiDiWxEventHandler impl = new WechatAuthImpl();
                    // The handler must be set before sendReq so that WechatAuthImpl receives the
                    // SendAuth response.
                    WXEntryDispatcher.setHandler(impl);
                    IWXAPI checkApi = wechat.wxApi;
                    // The checks below only log and call the static WXPayImpl.notifyVerifyFailure
                    // with -5. None of them returns, so the try block after them runs in every
                    // branch.
                    if (checkApi != null) {
                        if (!checkApi.isWXAppInstalled()) {
                            LogUtil.fi("WXPay", "WX is not installed");
                            WXPackageUtil.handleNotInstalled(context);
                            LogUtil.fi("WXPay", "WX verify failure");
                            WXPayImpl.notifyVerifyFailure(-5);
                        } else {
                            // A support level equal to or above the minimum passes; a lower one is
                            // logged with its value.
                            int wxAppSupportAPI = wechat.wxApi.getWXAppSupportAPI();
                            // oldest WeChat API level accepted for auth
                            if (wxAppSupportAPI < 570425345) {
                                LogUtil.fi("WXPay", "WX is not support,current version:" + wxAppSupportAPI);
                                LogUtil.fi("WXPay", "WX verify failure");
                                WXPayImpl.notifyVerifyFailure(-5);
                            } else {
                                IWXAPI recheckApi = wechat.wxApi;
                                if (recheckApi == null || !recheckApi.isWXAppInstalled()) {
                                    LogUtil.fi("WXPay", "WX verify failure");
                                    WXPayImpl.notifyVerifyFailure(-5);
                                }
                            }
                        }
                    } else {
                        LogUtil.fi("WXPay", "WX verify failure");
                        WXPayImpl.notifyVerifyFailure(-5);
                    }
                    // Sends a SendAuth request with scope snsapi_userinfo, and the reply arrives
                    // later in WechatAuthImpl.onResp. Any exception here is logged and notified
                    // with -9999999 instead of -5.
                    try {
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        wechat.wxApi.sendReq(req);
                    } catch (Exception e) {
                        LogUtil.fi("WXPay", "WX verify failure");
                        WXPayImpl.notifyVerifyFailure(-9999999);
                    }
                }
                break;
        }
    }

}
