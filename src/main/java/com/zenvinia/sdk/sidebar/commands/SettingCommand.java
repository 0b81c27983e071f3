/*
 * Routes to the settings page through KFFrameNavigationWrapper with showSidebar set to true in the
 * bundle, then logs a settings click event.
 */
package com.zenvinia.sdk.sidebar.commands;

import android.content.Context;
import android.os.Bundle;

import com.zenvinia.sdk.app.navigation.util.KFFrameNavigationWrapper;
import com.zenvinia.sdk.sidebar.AbsSideBar;
import com.zenvinia.sdk.sidebar.adapter.SideBarItem;
import com.zenvinia.sdk.util.KFOmegaHelper;

public class SettingCommand extends SideBarCommand {
    public SettingCommand(AbsSideBar sidebarDelegate, Context context) {
        super(sidebarDelegate, context);
    }

    @Override
    public void handler(SideBarItem sideBarItem) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showSidebar", true);
        // Same wrapper call as MyOrderCommand; only the route string and the tracked event name
        // differ.
        KFFrameNavigationWrapper.navigateToUrl(context, bundle, "kfhxztravel://king_flower/setting");
        KFOmegaHelper.trackEvent("kf_personal_setting_ck", null);
    }
}
