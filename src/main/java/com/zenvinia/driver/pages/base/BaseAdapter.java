/*
 * Base ListView adapter over a list of items; each row view keeps its BaseViewHolder in its tag,
 * so recycled rows skip createViewHolder and are only rebound.
 */
package com.zenvinia.driver.pages.base;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseAdapter<Data> extends android.widget.BaseAdapter {
    protected List<Data> items;

    /**
     * Keeps a reference to the caller's list; null shows zero rows.
     */
    public final void setData(List<Data> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        List<Data> list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * A recycled view's tag is cast to BaseViewHolder, so it must come from this adapter;
     * re-tagging on every call lets a new holder be found when its view is reused.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        BaseViewHolder baseViewHolder;
        if (view == null) {
            baseViewHolder = createViewHolder(i, viewGroup);
        } else {
            baseViewHolder = (BaseViewHolder) view.getTag();
        }
        baseViewHolder.bind(getItem(i));
        baseViewHolder.rootView.setTag(baseViewHolder);
        return baseViewHolder.rootView;
    }

    public abstract BaseViewHolder<Data> createViewHolder(int position, ViewGroup parent);
}
