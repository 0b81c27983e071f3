/*
 * SPI provider of IHistoryComponent. It returns the HistoryRecordFragment class itself, leaving
 * instantiation to the caller, while the adapter is created inside the provider.
 */
package com.zenvinia.sdk.component.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.sdk.component.protocol.IHistoryComponent;
import com.zenvinia.sdk.sidebar.history.HistoryRecordAdapterImpl;
import com.zenvinia.sdk.sidebar.history.HistoryRecordFragment;
import com.zenvinia.sdk.sidebar.history.adapter.HistoryRecordAdapter;

/**
 * 约车组件
 *
 */
@ServiceProvider
public class HistoryComponent implements IHistoryComponent {

    @Override
    public final Class<? extends HistoryRecordFragment> getFragmentClass() {
        return HistoryRecordFragment.class;
    }

    /**
     * Each call builds a new HistoryRecordAdapterImpl instead of reusing one.
     */
    @Override
    public final HistoryRecordAdapter getAdapter() {
        return new HistoryRecordAdapterImpl();
    }
}
