package com.didi.one.login.broadcast;

import android.content.BroadcastReceiver;

/**
 *登录事件的接收器
 */
public abstract class LoginReceiver extends BroadcastReceiver
{

}
