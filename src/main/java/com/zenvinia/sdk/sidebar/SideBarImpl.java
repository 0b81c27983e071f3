/*
 * Default sidebar: the setup and start hooks are empty, the render is built around this instance,
 * and each refresh only calls SidebarManager.notifyRedPoint.
 */
package com.zenvinia.sdk.sidebar;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.sdk.sidebar.adapter.AbsSideBarRender;
import com.zenvinia.sdk.sidebar.business.SidebarManager;

@ServiceProvider
public class SideBarImpl extends AbsSideBar {

    @Override
    public final void onSetup() {

    }

    @Override
    final void onStart() {

    }

    @Override
    final AbsSideBarRender createRender() {
        // context is already set by init when this is called, because init assigns it before
        // calling createRender.
        return new AbsSideBarRender(this, context);
    }

    @Override
    final void refreshSidebar() {
        registerReceivers();
    }

    private void registerReceivers() {
        SidebarManager.getInstance(context).notifyRedPoint();
    }


}
