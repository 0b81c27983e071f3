/*
 * Deep-link handler for the driver home page. openPage refuses and shows a toast when the user is
 * not logged in. Otherwise it starts DriverHomeActivity with the login values and fixed
 * authorization texts.
 */
package com.zenvinia.sdk.sidebar.driverEntrance;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Router;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.util.ToastHelper;
import com.zenvinia.driver.psg.home.DriverHomeActivity;
import com.zenvinia.sdk.app.scheme.onetravel.AbsRouterProcessor;

/**
 * The path pattern accepts "/home" and anything below it, such as "/home/x", but not "/homes".
 */
@Router(host = "inner_driver", scheme = "kfhxztravel", path = "/home|/home/.*")
public class DriverHomePageRouter extends AbsRouterProcessor {

    @Override
    public final void openPage(@NonNull Context context, Intent intent, Uri uri) {
        // Without a login no page opens; the user sees only a short toast.
        if (!LoginFacade.isLoggedIn()){
            ToastHelper.showShort(context, "完成登录，才能查看更多精彩内容哦");
            return;
        }
        openDriverHome(context);
    }

    private void openDriverHome(Context context) {
        // Null login values become "". The three texts match the defaults DriverEntranceView uses
        // when it has no authorization info.
        String phone = LoginFacade.getPhone() == null ? "" : LoginFacade.getPhone();
        String token = LoginFacade.getToken() == null ? "" : LoginFacade.getToken();
        String userId = LoginFacade.getUid() == null ? "" : LoginFacade.getUid();
        String title = "本机账号一键登录确认";
        String subTitle = "授权账户登录后，您可接受星途司机平台的服务，并有机会获得新人奖励";
        String buttonText = "确认授权";
        DriverHomeActivity.start(context, phone, token, userId, title, subTitle, buttonText);
    }
}
