/*
 * Opens the permission-settings page for its deep link only while a user is logged in; otherwise
 * the route is dropped without opening anything or notifying the caller.
 */
package com.zenvinia.sdk.app.scheme.onetravel.page.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Router;
import com.didi.one.login.CoreLoginFacade;
import com.zenvinia.sdk.app.scheme.onetravel.AbsRouterProcessor;

@Router(scheme = "kfhxztravel", host = "router", path = "/page/permissionsetting")
public class PagePermissionSetting extends AbsRouterProcessor {

    @Override
    public void startPage(@NonNull Context context, Intent intent, @NonNull Uri uri) {
        if (!CoreLoginFacade.isLoginNow()) {//权限页面需要登录状态才展示
            return;
        }
        // The base processor opens the page only after the login check has passed.
        super.startPage(context, intent, uri);
    }
}
