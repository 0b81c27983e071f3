package com.zenvinia.sdk.sidebar.adapter;

/**
 * 侧边栏信息
 */
public interface SideBarItemStateHandler {
}
