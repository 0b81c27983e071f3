/*
 * Defines an abstract list adapter for history orders that also serves pinned headers; subclasses
 * supply row binding, footer, selection and edit-mode state.
 */
package com.zenvinia.sdk.sidebar.history.adapter;

import android.view.View;
import android.widget.BaseAdapter;

import com.zenvinia.sdk.sidebar.history.model.HistoryOrder;
import com.zenvinia.sdk.sidebar.history.view.DropPinnedHeaderList;

import java.util.ArrayList;

public abstract class HistoryRecordAdapter extends BaseAdapter implements DropPinnedHeaderList.PinnedHeaderAdapter
{
    public HistoryRecordAdapter()
    {
    }

    public abstract void addFooterView(View view);

    public abstract void bindItemView(int position, View view);

    public abstract void clearSelection();
    
    @Override
    public abstract HistoryOrder getItem(int position);
    
    public abstract ArrayList getSelectedOrders();

    public abstract boolean isEditing();
}
