/*
 * List adapter that shows one report reason string per row. It reuses row views through a holder
 * kept in the row's tag, and gives the first and last rows their own background drawables while
 * middle rows get a plain color.
 */
package com.sdk.address.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvinia.rider.R;

import java.util.List;

public class ReasonItemAdapter extends BaseAdapter {
    private Context context;
    private List<String> reasons;

    /**
     * Keeps the row's text view on the row itself via setTag, so recycled rows skip findViewById.
     */
    private static class ItemViewHolder {
        TextView reasonView;

    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        View reasonItem;

        // A fresh row is inflated and its holder attached, while a recycled convertView already
        // carries its holder in its tag.
        if (convertView == null) {
            viewHolder = new ItemViewHolder();
            reasonItem = LayoutInflater.from(context).inflate(R.layout.poi_one_address_report_item, null);

            viewHolder.reasonView = (TextView) reasonItem.findViewById(R.id.reason);
            reasonItem.setTag(viewHolder);
        } else {
            reasonItem = convertView;
            viewHolder = (ItemViewHolder) reasonItem.getTag();
        }
        String reason = reasons.get(position);
        viewHolder.reasonView.setText(reason);

        // Position 0 gets the first-item drawable, the final position gets the last-item drawable,
        // and the rest get white. With a single reason, position 0 is both first and last, and the
        // first check wins. The background is set on every bind because a recycled row still has
        // the one from its previous position.
        int resId = R.color.white;
        if(0 == position){
            resId = R.drawable.list_first_item;
        } else if (position == reasons.size() - 1){
            resId = R.drawable.list_last_item;
        }
        viewHolder.reasonView.setBackgroundResource(resId);
        return reasonItem;
    }
}
