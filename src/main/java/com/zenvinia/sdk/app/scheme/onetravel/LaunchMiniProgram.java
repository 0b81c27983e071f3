package com.zenvinia.sdk.app.scheme.onetravel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Router;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.ToastHelper;
import com.zenvinia.sdk.app.launch.manager.UserStateService;
import com.zenvinia.sdk.util.AppUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 拉起小程序支持任意appId 任意path
 */
@Router(scheme = "kfhxztravel", host = "king_flower", path = "/openMiniApp")
public class LaunchMiniProgram extends AbsRouterProcessor {

    @Override
    public void startPage(@NonNull final Context context, final Intent intent, @NonNull final Uri uri) {

        // When the interceptor reports true, the launch is abandoned.
        if (UserStateService.checkUserStateInterceptor(context)) {
            return;
        }
        String appId = uri.getQueryParameter("appId");
        String path = uri.getQueryParameter("path");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(path)) {
            ToastHelper.showShortInfo(context, "跳转失败");
            return;
        }
        int programType = 0;
        try {
            // A missing or non-numeric programType makes parseInt throw, leaving the default 0.
            programType = Integer.parseInt(uri.getQueryParameter("programType"));
        } catch (Exception ignored) {
        }
        String extData = uri.getQueryParameter("extData");
        // The API is created with the app's own WeChat app id, while appId from the URI names the
        // mini program to open.
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppUtils.getWxAppId());
        if (!api.isWXAppInstalled()) {
            ToastHelper.showShortInfo(context, "未安装微信");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = appId; // 填小程序原始id
        req.path = path;            //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = programType; // 可选打开 开发版，体验版和正式版
        req.extData = extData;
        // A false result is only written to the debug log; the user sees no message.
        boolean result = api.sendReq(req);
        LoggerFactory.getLogger("LaunchMiniApp").debug("appId=" + appId + ",path= " + path + ",type= " + programType
                + ",ext= " + extData + ",result？" + result);
    }

    @Override
    public boolean isStarMainActivity(Uri uri) {
        return !uri.toString().contains("helpage_home_entrance");
    }


}
