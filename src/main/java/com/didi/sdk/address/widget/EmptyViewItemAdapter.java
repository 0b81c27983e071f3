/*
 * Turns the EmptyViewItem list into rows for EmptyView's ListView, with one layout per item type.
 * Type 3 rows show the address's display name and address text, type 1 uses the start-address
 * layout, and any other type uses the tip layout. The item type also serves as the ListView view
 * type, so a recycled row comes back with the layout of its own type and the ViewHolder stored in
 * its tag.
 */
package com.didi.sdk.address.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.zenvinia.rider.R;

import java.util.ArrayList;

/**
 * Adapter for the list shown by EmptyView.
 */
public class EmptyViewItemAdapter extends BaseAdapter {

    /**
     * Held by reference; EmptyView builds a fresh list for each adapter it creates.
     */
    private ArrayList<EmptyViewItem> items;

    public EmptyViewItemAdapter(ArrayList<EmptyViewItem> items) {
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        EmptyViewItem item = getItemAt(position);
        // A null item comes only from an empty list; the given convertView, possibly null, is
        // returned unchanged.
        if (item == null) {
            return convertView;
        }
        View contentView;
        ViewHolder holder;
        // Only the type 3 layout fills the holder's TextViews; for the other layouts they stay
        // null and are read only for type 3 rows below.
        if (convertView == null) {
            holder = new ViewHolder();
            if (item.emptyViewType == 3) {
                contentView = LayoutInflater.from(context).inflate(R.layout.one_address_empty_view_item, parent, false);
                holder.titleView = (TextView) contentView.findViewById(R.id.text_title);
                holder.contentView = (TextView) contentView.findViewById(R.id.text_content);
            } else if (item.emptyViewType == 1) {
                contentView = LayoutInflater.from(context).inflate(R.layout.one_address_empty_view_item_start, parent, false);
            } else {
                contentView = LayoutInflater.from(context).inflate(R.layout.one_address_empty_view_item_tip, parent, false);
            }
            contentView.setTag(holder);

        } else {
            contentView = convertView;
            // A recycled view has the same view type as this item, so its tag is the holder made
            // for this layout.
            holder = (ViewHolder) contentView.getTag();
        }
        // Text is bound only for address rows. A null address clears both texts so that a recycled
        // row shows no leftover values.
        if (item.emptyViewType != 1 && item.emptyViewType == 3) {
            Address address = item.address;
            if (address != null) {
                holder.titleView.setText(address.getDisplayName());
                holder.contentView.setText(address.getAddress());
            } else {
                holder.titleView.setText(null);
                holder.contentView.setText(null);
            }
        }

        return contentView;
    }

    private class ViewHolder {
        TextView titleView = null;
        TextView contentView = null;
    }

    @Override
    public int getViewTypeCount() {
        // ListView expects getItemViewType to return values from 0 up to this count minus one; the
        // types 1, 2 and 3 all fit below 4.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        EmptyViewItem item = getItemAt(position);
        if (item != null) {
            return item.emptyViewType;
        }
        // Reached only with an empty list; 2 is the tip type.
        return 2;
    }

    @Override
    public int getCount() {
        return CollectionUtil.size(items);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Returns null for an empty list; with a non-empty list, an out-of-range position throws from
     * ArrayList.get.
     */
    private EmptyViewItem getItemAt(int position) {
        if (!CollectionUtil.isEmpty(items)) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
