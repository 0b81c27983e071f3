/*
 * Base for sidebar item actions: it stores the delegate and context given to the constructor, and
 * each subclass implements handler for the chosen SideBarItem. getBusinessContext and getResources
 * read from those two stored objects.
 */
package com.zenvinia.sdk.sidebar.commands;

import android.content.Context;
import android.content.res.Resources;

import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.sidebar.ISidebarDelegate;
import com.zenvinia.sdk.sidebar.adapter.SideBarItem;

public abstract class SideBarCommand implements SideBarMode {
    protected ISidebarDelegate sidebar;
    protected Context context;

    /**
     * Subclasses pass an AbsSideBar here, so AbsSideBar has to be an ISidebarDelegate.
     */
    public SideBarCommand(ISidebarDelegate sidebarDelegate, Context context)
    {
        this.sidebar = sidebarDelegate;
        this.context = context;
    }

    public abstract void handler(SideBarItem sideBarItem);

    public BusinessContext getBusinessContext() {
        // Throws NullPointerException if the command was built with a null delegate.
        return this.sidebar.getBusinessContext();
    }

    public Resources getResources() {
        return this.context.getResources();
    }
}
