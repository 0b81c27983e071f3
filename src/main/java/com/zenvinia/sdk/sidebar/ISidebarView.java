/*
 * How item lists reach the sidebar view: replaced, posted, merged with the base list, or redrawn.
 */
package com.zenvinia.sdk.sidebar;

import com.zenvinia.sdk.sidebar.adapter.SideBarItem;

import java.util.List;

public interface ISidebarView {
    void setItems(List<SideBarItem> items);

    void postItems(List<SideBarItem> items);

    void mergeItems(List<SideBarItem> items);

    void notifyDataChanged();
}
