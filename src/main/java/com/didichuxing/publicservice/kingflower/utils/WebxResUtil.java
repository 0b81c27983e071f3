/*
 * Reports resource-position exposures and clicks to the Webx SDK and opens the resulting link. A
 * static flag set by init chooses between the SDK path and a direct path that uses the caller's
 * activity URL unchanged. On both paths the link goes to a ConvertListener when one is given.
 * Otherwise it goes to handleResult, which picks by prefix among opening an H5 page, a DRouter
 * route or NotificationsUtils.openPushPage.
 */
package com.didichuxing.publicservice.kingflower.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.didi.drouter.api.DRouter;
import com.didi.webx.api.WebxNaSDK;
import com.didi.webx.entity.ConvertModel;
import com.didi.webx.entity.ConvertResult;
import com.didi.webx.entity.Xpos;
import com.didi.webx.entity.XposModel;
import com.didichuxing.publicservice.general.AppUtils;
import com.didichuxing.publicservice.resourcecontrol.utils.NotificationsUtils;
import com.didichuxing.publicservice.resourcecontrol.utils.PublicNavigationUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class WebxResUtil {

    /**
     * False until init is called. While it is false, no call reaches the Webx SDK.
     */
    public static boolean enabled;

    //初始化
    public static void init(Boolean enable) {
        // Because of unboxing, a null Boolean throws NullPointerException here.
        enabled = enable;
    }

    //曝光
    public static void operatorExpose(String resId) {
        if(!enabled) return;
        // The xspm is looked up in WebxConstant and is null for a name that is not in its map.
        XposModel xposModel = new XposModel();
        Xpos xpos = new Xpos();
        xpos.setResName(resId);
        xpos.setXspm(WebxConstant.getXspm(resId));
        xpos.setProdKey(WebxConstant.PRODUCT_KEY);
        xposModel.setXpos(xpos);
        WebxNaSDK.INSTANCE.operation().show(xposModel);
    }


    //为链接追加参数
    public static String addUrlParams(String shortUrl){
        // Null or empty links are returned as given, and so is every link while the flag is off.
        return enabled && !TextUtils.isEmpty(shortUrl) ?WebxNaSDK.INSTANCE.operation().addUrlParams(shortUrl) : shortUrl;
    }

    //
    // click和handleResult 结合使用
    //1.webx开关打开：传入WebxListener.ConvertListener时回调转换后的链接，否则由handleResult跳转
    //2.webx开关关闭：传入WebxListener.ConvertListener时回调activityUrl，否则直接按activityUrl跳转
    //webUrl用作H5页面标题
    //
    public static void clickOperator(Context context, String resId, final String activityUrl, final String webUrl, final WebxListener.ConvertListener convertListener) {
        AppUtils.log("WebxResUtil clickOperator " + activityUrl);
        if (enabled) {
            XposModel xposModel = new XposModel();
            Xpos xpos_ = new Xpos();
            xpos_.setResName(resId);
            xpos_.setProdKey(WebxConstant.PRODUCT_KEY);
            xpos_.setXspm(WebxConstant.getXspm(resId));
            xposModel.setXpos(xpos_);
            ConvertModel convertModel = new ConvertModel();
            convertModel.setShortUrl(activityUrl);
            // The lifecycle owner and the Activity are attached only when the context is one, so
            // an application context attaches neither.
            if (context instanceof LifecycleOwner) {
                convertModel.setLifecycleOwner(((LifecycleOwner) context));
            }
            if (context instanceof Activity) {
                convertModel.setActivity(((Activity) context));
            }
            // The converted result is handled inside the execute callback, not by the code after
            // this call.
            WebxNaSDK.INSTANCE.operation().click(xposModel, convertModel).execute(new Function1<ConvertResult, Unit>() {
                @Override
                public Unit invoke(ConvertResult convertResult) {
                    if (convertListener != null) {
                        // The listener gets the H5 link, otherwise the native link, otherwise an
                        // empty string. For example, an empty H5 link with native link "x" yields
                        // "x".
                        convertListener.onEnd(!TextUtils.isEmpty(convertResult.getH5Url()) ? convertResult.getH5Url() : !TextUtils.isEmpty(convertResult.getNativeUrl()) ? convertResult.getNativeUrl() : "");
                    } else {
                        //处理跳转
                        handleResult(convertResult, webUrl, activityUrl, context);
                    }
                    return Unit.INSTANCE;
                }
            });
        } else {
            if (convertListener != null) {
                convertListener.onEnd(activityUrl);
            } else {
                // With no SDK result, handleResult falls back to activityUrl.
                handleResult(null, webUrl, activityUrl, context);
            }
        }
    }

    public static void handleResult(ConvertResult result, String webUrl, String activityUrl, Context context) {
        String jumpLink = "";
        // This branch also covers an SDK result that has a native link but an empty H5 link: the
        // native link is not used, and activityUrl is opened instead.
        if (result == null || TextUtils.isEmpty(result.getH5Url())) {
            jumpLink = activityUrl;
            AppUtils.log("WebxResUtil clickOperator after " + activityUrl);
            if (!TextUtils.isEmpty(jumpLink)) {
                // Only the kfhxztravel prefix goes to DRouter here. Every other non-empty link,
                // whatever its scheme, opens as H5, and unlike the branch below, failures here are
                // not caught.
                if (jumpLink.startsWith("kfhxztravel")) {
                    DRouter.build(jumpLink).start(context);
                } else {
                    Bundle bundle = new Bundle();
                    if (!TextUtils.isEmpty(webUrl)) {
                        bundle.putString("title", webUrl);
                    }
                    PublicNavigationUtils.openH5(jumpLink, bundle);

                }
            }
            return;
        } else {
            jumpLink = result.getH5Url();
        }

        if (!TextUtils.isEmpty(jumpLink)) {
            // Only RuntimeExceptions from the navigation calls are caught, and they are just
            // logged, so the page is simply not opened.
            try {
                // The http prefix already matches https links, so both open as H5 with webUrl as
                // the title.
                if (jumpLink.startsWith("http") || jumpLink.startsWith("https")) {
                    Bundle bundle = new Bundle();
                    if (!TextUtils.isEmpty(webUrl)) {
                        bundle.putString("title", webUrl);
                    }
                    PublicNavigationUtils.openH5(jumpLink, bundle);
                } else if (jumpLink.startsWith("kfhxztravel")) {
                    DRouter.build(jumpLink).start(context);
                } else if (jumpLink.startsWith("onetravel://resource/targetpage")) {
                    // Only type=1 acts, calling NotificationsUtils.openPushPage. Other types, and
                    // links with none of these three prefixes, open nothing.
                    String type = Uri.parse(jumpLink).getQueryParameter("type");
                    if (TextUtils.equals("1", type)) {
                        NotificationsUtils.openPushPage(context);
                    }
                }
            } catch (RuntimeException exception) {
                //跳转失败时只打印日志
                AppUtils.log("could not find ======== class    didi.passenger.intent.action.WebActivity");
            }
        }
        // Reached only on the SDK-link path, because the activityUrl path returns after its own
        // log.
        AppUtils.log("WebxResUtil clickOperator after " + jumpLink);
    }

}
