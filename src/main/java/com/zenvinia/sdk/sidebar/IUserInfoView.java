/*
 * Contract for the sidebar header: an attach hook, binding of the login user, and binding of a
 * manage entry.
 */
package com.zenvinia.sdk.sidebar;

import android.content.Context;

import com.didi.one.login.model.UserInfo;
import com.zenvinia.sdk.sidebar.http.response.DriverEntranceResponse;

public interface IUserInfoView {

    void onAttach(Context context);

    void bindUserInfo(Context context, UserInfo userInfo);

    void bindManage(DriverEntranceResponse.UserManage userManage);
}
