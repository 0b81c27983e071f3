/*
 * Sends login and logout broadcasts that only receivers holding a permission can get. The
 * permission is a fixed prefix followed by the package name that WsgSecInfo reports. Both senders
 * return without sending when the context is null.
 */
package com.didi.one.login.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * 登陆状态的事件发送器
 */
public class LoginBroadcastSender {
    public static String tag = "tt";
    public static String loginSuccessAction = "action_login_suscess";
    public static String loginOutAction = "action_login_out";
    public static String permissionPrefix = "com.didi.passenger.sdk.login.permission.broadcast.";


    @Deprecated
    public static void sendLoginSuccess(Context context, Bundle bundle){
        if(context == null)
            return;
            Intent intent = new Intent();
            intent.setAction(loginSuccessAction);
            intent.putExtras(bundle);
        // Sender and receivers must build the same string, because a receiver without this
        // permission never gets the intent.
        String token = permissionPrefix + WsgSecInfo.packageName(context);
        context.sendBroadcast(intent, token);
    }

    @Deprecated
    public static void sendLoginOut(Context context){
        if(context == null)
            return;
        // Unlike the success broadcast, this one carries no extras.
        Intent intent = new Intent(loginOutAction);
        String permission = permissionPrefix + WsgSecInfo.packageName(context);
        context.sendBroadcast(intent, permission);
    }

}
