/*
 * Routes to the order list page through KFFrameNavigationWrapper with showSidebar set to true in
 * the bundle, then logs a trip-history click event.
 */
package com.zenvinia.sdk.sidebar.commands;

import android.content.Context;
import android.os.Bundle;

import com.zenvinia.sdk.app.navigation.util.KFFrameNavigationWrapper;
import com.zenvinia.sdk.sidebar.AbsSideBar;
import com.zenvinia.sdk.sidebar.adapter.SideBarItem;
import com.zenvinia.sdk.util.KFOmegaHelper;

public class MyOrderCommand extends SideBarCommand {
    public MyOrderCommand(AbsSideBar sidebarDelegate, Context context) {
        super(sidebarDelegate, context);
    }

    @Override
    public void handler(SideBarItem sideBarItem) {
        Bundle bundle = new Bundle();
        // SettingCommand sends the same showSidebar key with the same value to its own route.
        bundle.putBoolean("showSidebar", true);
        KFFrameNavigationWrapper.navigateToUrl(context, bundle, "kfhxztravel://router/page/orderlist");

        KFOmegaHelper.trackEvent("kf_personal_tripHistory_ck", null);
    }
}
