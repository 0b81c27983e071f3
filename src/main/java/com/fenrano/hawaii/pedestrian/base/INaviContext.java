/*
 * Gives navigation code access to its options, Android context and user info.
 */
package com.fenrano.hawaii.pedestrian.base;

import android.content.Context;

public interface INaviContext {
    INaviOption getNaviOption();
    Context getAndroidContext();
    IUserInfo getUserInfo();
}
