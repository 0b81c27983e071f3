/*
 * Defines a callback for a tab item click that receives a ClickType and an ITabItem.
 */
package com.didi.sdk.psgroutechooser.tabitem;

import com.didi.sdk.psgroutechooser.widget.ITabItem;

public interface OnTabItemClickListener {

    void onItemClick(ClickType clickType, ITabItem previousLayoutId);
}
