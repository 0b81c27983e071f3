/*
 * Generic RecyclerView adapter that keeps its own item list and leaves view creation and binding
 * to subclasses. onCreateViewHolder inflates a view through createItemView and wraps it with
 * createBinder. onBindViewHolder hands the item at that position to the binder: it first stores
 * the item with setData so click handling sees it, then calls bindData. Items are replaced as a
 * whole through setItems and read back as a copy.
 */
package com.zenvinia.onecar.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvinia.onecar.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AbsRecyclerAdapter<T extends AbsViewBinder, V> extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<V> items;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The unchecked cast holds because every holder this adapter creates comes from
        // createBinder.
        bindItem((T) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newBinder(parent, viewType);
    }

    /**
     * With a null context the constructor returns early, so items and inflater are created only
     * when a context is given.
     */
    public AbsRecyclerAdapter(Context context) {
        if(context == null) {
            LogUtil.logError("Context should not be null");
            return ;
        }
        
        items = new ArrayList<V>();
        inflater = LayoutInflater.from(context);
    }

    private T newBinder(ViewGroup parent, int viewType) {
        View view = createItemView(inflater, parent, viewType);
        T binder = createBinder(view);
        return binder;
    }

    private void bindItem(T binder, int position) {
        V data = items.get(position);
        binder.setData(data);
        binder.bindData(data);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Null or empty input is ignored and the current items stay, so this method cannot clear the
     * list. Otherwise the contents are replaced and the whole list is refreshed.
     */
    public final void setItems(Collection<V> collectionItems) {
        if (collectionItems == null || collectionItems.size() == 0) {
            return;
        }

        if (items.size() > 0) {
            items.clear();
        }
        items.addAll(collectionItems);
        notifyDataSetChanged();
    }

    /**
     * Returns a copy, so changes to it do not affect what the adapter shows.
     */
    public final List<V> getItems() {
        List<V> list = new ArrayList<>(items);
        return list;
    }

    /**
     * 生成条目视图的方法
     *
     * @param inflater LayoutInflater
     * @param parent   Parent ViewGroup
     * @param type     Item type
     * @return Return the view of the recycle Item
     */
    protected abstract View createItemView(LayoutInflater inflater, ViewGroup parent, int type);

    /**
     * 生成一个实列方法
     *
     * @param view Item view
     * @return AbsViewBinder
     */
    protected abstract T createBinder(View view);
}
