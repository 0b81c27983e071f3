/*
 * Refreshes the user info view. A message with code 1 binds the current LoginFacade user info into
 * the IUserInfoView using the stored context. Other codes, and a null view, are ignored.
 */
package com.zenvinia.sdk.sidebar.business;

import android.content.Context;
import android.os.Message;

import com.didi.one.login.LoginFacade;
import com.zenvinia.sdk.sidebar.IUserInfoView;
import com.zenvinia.sdk.sidebar.compatible.SideBarAdapterReceiver;

public class SidebarUploadReceiver implements SideBarAdapterReceiver {
    private Context context = null;
    private IUserInfoView userInfoView = null;

    /**
     * 更新用户信息
     */
    public SidebarUploadReceiver(Context context, IUserInfoView view) {
        this.context = context;
        this.userInfoView = view;
    }

    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (null == userInfoView) {
                return;
            }
            userInfoView.bindUserInfo(context, LoginFacade.getUserInfo());
        }
    }
}
