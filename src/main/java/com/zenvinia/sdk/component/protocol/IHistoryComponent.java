/*
 * Contract for the history component: it supplies the fragment class for the list and an adapter.
 */
package com.zenvinia.sdk.component.protocol;

import com.zenvinia.sdk.sidebar.history.HistoryRecordFragment;
import com.zenvinia.sdk.sidebar.history.adapter.HistoryRecordAdapter;

/**
 * 约车行程相关组件
 *
 */
public interface IHistoryComponent {

    /**
     * 获取约车列表对应显示Fragment
     *
     */
    Class<? extends HistoryRecordFragment> getFragmentClass();

    /**
     * HistoryComponent builds a new adapter on each call.
     */
    HistoryRecordAdapter getAdapter();
}
