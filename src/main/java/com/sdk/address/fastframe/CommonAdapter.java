/*
 * Base list adapter for items that each name their own layout id. The adapter maps each distinct
 * layout id to a view-type index, inflates or reuses rows through a ViewHolder stored in the view
 * tag, and calls the subclass's bindView for each row. bindView reaches child views through
 * getChildView, which reads the holder of the row being built, so it is valid only inside that
 * call.
 */
package com.sdk.address.fastframe;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvinia.rider.R;
import com.sdk.poibase.ListItemBase;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public abstract class CommonAdapter<T extends ListItemBase> extends BaseAdapter {

    /**
     * Maps each layout id to a view-type index; indices run from 0 with no gaps, and entries are
     * only ever added, so the type count only grows.
     */
    protected SparseArray<Integer> layoutTypes = new SparseArray<>();

    /**
     * Holder of the row currently being built in getView; getChildView reads from it.
     */
    private ViewHolder holder;
    protected Context context = null;
    protected List<T> items = null;

    protected String query = null;
    protected boolean enabled = false;
    protected int selectedColor = 0;

    public CommonAdapter(Context context, List<T> items, String query, boolean enabled) {
        this.query = query;
        this.enabled = enabled;
        this.context = context;
        selectedColor = this.context.getResources().getColor(R.color.poi_one_address_city_tab_text_selected_color);

        this.items = items;
        assignLayoutTypes(items);
    }

    public final void updateData(List<T> items, String query) {
        this.items = items;
        this.query = query;
        // Types already assigned are kept so recycled views keep their type; ids new to this data
        // get the next free index.
        assignLayoutTypes(items);
        notifyDataSetChanged();
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        T listItemBase = getItemAt(position);

        // A recycled view keeps the holder stored in its tag, and the layout id matters only when
        // a new row is inflated, so rows with different layouts depend on getItemViewType to
        // receive matching recycled views.
        holder = ViewHolder.obtain(context, view, viewGroup, listItemBase.getLayoutId());
        T listItem = getItemAt(position);

        bindView(listItem, position, query);
        return holder.getRootView();
    }

    public int getViewTypeCount() {
        // Returns at least 1, because a list adapter must report a positive type count even when
        // it has no items.
        return Math.max(layoutTypes.size(), 1);
    }

    public int getItemViewType(int position) {
        if (getItemAt(position) == null) {
            // -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so such rows are not recycled.
            return -1;
        }

        // The lookup succeeds because assignLayoutTypes has registered every layout id in the
        // current items.
        return layoutTypes.get(getItemAt(position).getLayoutId()).intValue();
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public int getCount() {
        if (items == null) {
            return 0;
        }

        return items.size();
    }

    public Object getItem(int position) {
        return getItemAt(position);
    }

    public final T getItemAt(int position) {
        if (items == null) {
            return null;
        }

        // An index outside the list throws IndexOutOfBoundsException; null is returned only when
        // there is no list.
        return items.get(position);
    }

    protected final View getChildView(int id) {
        if (holder == null) {
            return null;
        }

        return holder.getViewById(id);
    }

    public abstract void bindView(T item, int position, String query);

    /**
     * HashSet iteration order decides the index for each layout id not yet assigned. For example,
     * ids A and B on an empty map get 0 and 1 in whatever order the set yields them.
     */
    private void assignLayoutTypes(List<T> items) {
        if (items != null) {
            HashSet<Integer> hashSet = new HashSet<Integer>();

            for (T item : items) {
                hashSet.add(item.getLayoutId());
            }

            Iterator iterator = hashSet.iterator();
            // The counter starts at the current size, so new ids follow the existing indices; for
            // example, with {A:0, B:1} and new data A and C, only C is added, as 2.
            for (int i = layoutTypes.size(); iterator.hasNext(); ) {
                Integer layoutId = (Integer) iterator.next();
                if (layoutTypes.indexOfKey(layoutId) < 0) {
                    layoutTypes.put(layoutId, i++);
                }
            }
        }

    }


    static class ViewHolder {
        private View itemView;

        private SparseArray<View> viewCache = new SparseArray<View>();

        /**
         * A null view means a new row: the layout is inflated and the holder saved in its tag.
         * Otherwise the holder stored earlier is returned.
         */
        static ViewHolder obtain(Context context, View view, ViewGroup viewGroup, int layout) {
            if (view == null) {
                return new ViewHolder(context, viewGroup, layout);
            } else {
                return (ViewHolder) view.getTag();
            }
        }

        private ViewHolder(Context context, ViewGroup viewGroup, int layoutId) {
            // attachToRoot is false, so the list adds the row itself.
            itemView = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
            itemView.setTag(this);
        }

        /**
         * Lookups are cached per id; a miss is stored as null, which the cache cannot tell from an
         * absent entry, so that id is searched again on the next call.
         */
        final View getViewById(int id) {
            View view = viewCache.get(id);

            if (view == null) {
                view = itemView.findViewById(id);
                viewCache.put(id, view);
            }

            return view;
        }

        final View getRootView() {
            return itemView;
        }
    }
}
