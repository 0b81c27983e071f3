package com.didi.sdk.psgroutechooser.listeners;

import com.didi.sdk.psgroutechooser.tabitem.ClickType;
import com.didi.sdk.psgroutechooser.widget.ITabItem;

/**
 * Single callback for tab item clicks; clickType tells which part of the item was hit.
 */
public interface OnMTabItemClickListener {

    /**
     * 按钮点击回调
     *
     * @param clickType ClickType类型，标示点击了什么位置
     * @param tabItem   被点击的{@link ITabItem}
     */
    void onItemClick(ClickType clickType, ITabItem tabItem);
}
