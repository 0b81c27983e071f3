/*
 * Builds sidebar menu items for ISideBarCompact. Each fixed item pairs a string-resource title
 * with a command class, and each dynamic item carries a DynamicCommand plus the menu's index, link
 * and id. Every item receives 0 as its first constructor argument.
 */
package com.zenvinia.sdk.sidebar;

import android.content.res.Resources;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.sidebar.adapter.SideBarItem;
import com.zenvinia.sdk.sidebar.commands.DynamicCommand;
import com.zenvinia.sdk.sidebar.commands.HelpCommand;
import com.zenvinia.sdk.sidebar.commands.InvoiceCommand;
import com.zenvinia.sdk.sidebar.commands.MyOrderCommand;
import com.zenvinia.sdk.sidebar.commands.SettingCommand;
import com.zenvinia.sdk.sidebar.coupon.DynamicMenus;

import java.util.ArrayList;
import java.util.List;

@ServiceProvider
public class SideBarCompact implements ISideBarCompact {

    @Override
    public final SideBarItem createOrderItem(Resources res) {
        return new SideBarItem(0, res.getString(R.string.side_bar_item_order_list), MyOrderCommand.class);
    }

    @Override
    public final SideBarItem createInvoiceItem(Resources res) {
        return new SideBarItem(0, res.getString(R.string.side_bar_item_invoice), InvoiceCommand.class);
    }

    @Override
    public final SideBarItem createHelpItem(Resources res) {
        return new SideBarItem(0,res.getString(R.string.side_bar_item_customer_service),HelpCommand.class);
    }

    @Override
    public final SideBarItem createSettingItem(Resources res) {
        return new SideBarItem(0,res.getString(R.string.side_bar_item_setting),SettingCommand.class);
    }

    @Override
    public final ArrayList<SideBarItem> createDynamicItems(List<DynamicMenus> menus) {
        ArrayList<SideBarItem> items = new ArrayList<>();
        if (null != menus && menus.size() > 0) {
            for (DynamicMenus menu : menus) {
                SideBarItem item = new SideBarItem(0,menu.getTitle(),DynamicCommand.class);
                item.setIndex(menu.getIndex());
                item.setUrl(menu.getLink());
                item.setId(menu.getId());
                items.add(item);
            }
        }
        return items;
    }
}
