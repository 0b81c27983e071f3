/*
 * Feeds a private copy of the sidebar items to a ListView and delegates view type, row creation
 * and row binding to a Render. Every row, new or recycled, is bound on each getView call.
 */
package com.zenvinia.sdk.sidebar.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧边栏Adapter
 */
public class SideBarAdapter extends BaseAdapter {

    private List<SideBarItem> items = new ArrayList<SideBarItem>();
    private Render render = null;

    public SideBarAdapter(Render render) {
        this.render = render;
    }

    /**
     * 设置所有item
     */
    public final void setItems(List<SideBarItem> items) {
        // Copies into its own list, so later changes to the caller's list are not seen, and null
        // empties it; nothing is notified here.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires getItemViewType to return values from 0 to 7, so what() codes must
        // stay in that range.
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        return render.getType(items.get(position));
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        SideBarItem item = items.get(position);
        if (convertView == null) {
            view = render.createView(item);
        } else {
            view = convertView;
        }
        render.bindView(view, item);
        return view;
    }
}
