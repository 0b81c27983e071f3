/*
 * Binds a list of RpcCity to grid cells that show only each city's name. Each cell's TextView is
 * kept in a HotCityViewHolder tag, so a recycled cell skips the lookup. A null list gives zero
 * items and a null item, and an item's id is its position.
 */
package com.sdk.address.city.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvinia.rider.R;
import com.sdk.poibase.model.city.RpcCity;

import java.util.List;

public class HotCityGridAdapter extends BaseAdapter {
    private Context context;
    private List<RpcCity> cities;

    public static class HotCityViewHolder {
        TextView nameView;
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    @Override
    public int getCount() {
        if (cities == null) return 0;
        return cities.size();
    }

    private RpcCity getCity(int position) {
        if (cities == null) return null;
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotCityViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cp_item_hot_city_gridview, parent, false);
            viewHolder = new HotCityViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_hot_city_name);
            convertView.setTag(viewHolder);
        } else {
            // A recycled cell already has its holder as its tag.
            viewHolder = (HotCityViewHolder) convertView.getTag();
        }

        viewHolder.nameView.setText(cities.get(position).name);
        
        return convertView;
    }

}
