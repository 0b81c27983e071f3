/*
 * Factory for sidebar menu entries: four fixed items built from resources, and a list of items
 * built from DynamicMenus entries.
 */
package com.zenvinia.sdk.sidebar;

import android.content.res.Resources;

import com.zenvinia.sdk.sidebar.adapter.SideBarItem;
import com.zenvinia.sdk.sidebar.coupon.DynamicMenus;

import java.util.ArrayList;
import java.util.List;

public interface ISideBarCompact {

    SideBarItem createOrderItem(Resources res);

    SideBarItem createInvoiceItem(Resources res);

    SideBarItem createHelpItem(Resources res);

    SideBarItem createSettingItem(Resources res);

    ArrayList<SideBarItem> createDynamicItems(List<DynamicMenus> menus);
}
