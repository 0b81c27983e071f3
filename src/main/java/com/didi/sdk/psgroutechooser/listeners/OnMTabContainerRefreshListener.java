/*
 * Receives tab container refresh events: the final item list once an update finishes, and each
 * newly shown tab item.
 */
package com.didi.sdk.psgroutechooser.listeners;

import com.didi.sdk.psgroutechooser.widget.ITabItem;

import java.util.List;

public interface OnMTabContainerRefreshListener {
    /**
     * 更新结束
     *
     * @param list
     */
    void onUpdateFinished(List<ITabItem> list);

    /**
     * 新的Tab item显示
     *
     * @param tabItem
     */
    void onNewTabItemShow(ITabItem tabItem);
}
