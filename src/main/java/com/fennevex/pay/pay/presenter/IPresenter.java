/*
 * Base class for page presenters in the payment flow: it holds the view, a link to the group that
 * owns the Activity, and a route callback that carries navigation out. Subclasses implement
 * onEnter, onExit and onActivityResult and may override the empty lifecycle, back and event hooks.
 * Routing calls do nothing until setRouteCallBack has run, and getContext returns null until
 * setPresenterGroup has. The web helpers register a completion callback with FinPayPageSDK, add
 * UTM parameters from the current FinPayTask pay params, and start FinPayWebActivity for a result.
 */
package com.fennevex.pay.pay.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fennevex.pay.pay.FinPayPageSDK;
import com.fennevex.pay.pay.FinPayTask;
import com.fennevex.pay.pay.FinPayUtmInfo;
import com.fennevex.pay.pay.model.pay.FinPaySDKPayParams;
import com.fennevex.pay.pay.model.pay.FinPayWebParams;
import com.fennevex.pay.pay.presenter.impl.PresenterGroup;
import com.fennevex.pay.pay.view.IPayBaseView;
import com.fennevex.pay.web.FinPayWebActivity;

public abstract class IPresenter<V extends IPayBaseView> {

    /**
     * Typed as the interface, but it is set only through the concrete PresenterGroup.
     */
    private IPresenterGroup presenterGroup;
    protected V view;

    protected IRouteCallBack routeCallBack;

    public final void setRouteCallBack(IRouteCallBack callBack) {
        this.routeCallBack = callBack;
    }

    public final void setPresenterGroup(PresenterGroup presenterGroup) {
        this.presenterGroup = presenterGroup;
    }

    /**
     * 设置对应的View
     * @param view View
     */
    public final void setView(V view){
        this.view = view;
    }

    /**
     * 获取View
     * @return view
     */
    public final V getView(){
        return view;
    }

    /**
     * 获取当前Activity
     *
     * @return 获取当前Activity
     */
    public Context getContext() {
        // The Context handed out is the owning group's Activity.
        if (presenterGroup != null) {
            return presenterGroup.getActivity();
        }
        return null;
    }


    /**
     * 入场
     */
    public abstract void onEnter();

    /**
     * View退场
     */
    public abstract void onExit();

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    /**
     * 返回键
     */
    public void onBack() {
    }


    /**
     * 事件通知, 发送一个事件给当前Presenter
     */
    public void onEvent(Object event) {
    }


    /**
     * Passes from, the codes, data and finish through unchanged, with finish landing in the
     * callback's needResult parameter; the call is dropped when no route callback is set.
     */
    protected final void forwardRoute(IPresenter from,
                                      int routeCode, int resultCode, Intent data, boolean finish) {
        if (routeCallBack != null) {
            routeCallBack.onRoute(from, routeCode, resultCode, data, finish);
        }
    }

    protected final void forwardRouteEvent(
            IPresenter from,
            int routeCode, Object obj
    ) {
        if (routeCallBack != null) {
            routeCallBack.onRouteEvent(from, routeCode, obj);
        }
    }

    /**
     * 打开Web
     */
    protected final void openWeb(final Activity activity,
                                 final String url, int webKey) {
        // Registers an empty completion callback before launching, where openWebWithCallback
        // registers the caller's; the result comes back to the Activity under request code webKey.
        FinPayPageSDK.addEmptyCallBack();
        FinPayWebParams webParams = new FinPayWebParams();
        webParams.url = appendUtmParams(url);
        final Intent intent = new Intent();
        intent.putExtra("didipay_extra_key_model", webParams);
        intent.setClass(activity, FinPayWebActivity.class);
        activity.startActivityForResult(intent, webKey);
    }

    /**
     * 打开Web，固定使用请求码4097
     */
    protected final void openWebWithCallback(final Activity activity,
                                             final String url, int webKey, FinPayPageSDK.CompletionCallBack completionCallBack) {
        FinPayPageSDK.addCallBack(completionCallBack);
        FinPayWebParams webParams = new FinPayWebParams();
        webParams.url = appendUtmParams(url);
        final Intent intent = new Intent();
        intent.putExtra("didipay_extra_key_model", webParams);
        intent.setClass(activity, FinPayWebActivity.class);
        // The result comes back under 4097 whatever webKey is, so onActivityResult has to match on
        // 4097.
        activity.startActivityForResult(intent, 4097);
    }

    /**
     * 在url后追加utm参数
     */
    private String appendUtmParams(String url) {
        // The url is returned unchanged when it is empty or when FinPayTask has no pay params.
        // Otherwise "page?x=1" becomes "page?x=1&utmSource=...", and "page?" becomes
        // "page?utmSource=...".
        if (!TextUtils.isEmpty(url) && FinPayTask.getInstance().getPayParams() != null) {
            FinPaySDKPayParams finPaySDKPayParams = FinPayTask.getInstance().getPayParams();
            StringBuilder builder = new StringBuilder(url);
            if (!url.contains("?")) {
                builder.append("?");
            }
            if (!url.endsWith("?")) {
                builder.append("&");
            }
            FinPayUtmInfo finPayUtmInfo = finPaySDKPayParams.getUtmInfo();
            if (finPayUtmInfo != null) {
                builder.append("utmSource=").append(finPayUtmInfo.getApp());
                builder.append("&utmMedium=").append(finPayUtmInfo.getScene());
                builder.append("&utmCampaign=").append(finPayUtmInfo.getChannel());
                builder.append("&channelId=").append(finPayUtmInfo.getChannelId());
            }
            return builder.toString();
        }
        return url;
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);


}
