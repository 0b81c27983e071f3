/*
 * Contract supplying a sidebar and its compact counterpart.
 */
package com.zenvinia.sdk.component.protocol;

import com.zenvinia.sdk.sidebar.AbsSideBar;
import com.zenvinia.sdk.sidebar.ISideBarCompact;

/**
 * 侧边栏相关组件
 *
 */
public interface ISidebarComponent {

    /**
     * 获取侧边栏实例
     */
    AbsSideBar getSideBar();

    /**
     * SidebarComponent returns a new SideBarCompact on each call.
     */
    ISideBarCompact getSideBarCompact();
}
