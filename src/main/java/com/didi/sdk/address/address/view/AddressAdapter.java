/*
 * Binds a list of Address entries to suggestion rows for an AdapterView, recycling row views
 * through a ViewHolder kept in each view's tag. getView picks the icon by history mark, fills the
 * name, district, address and distance, shows or hides the suggested-departure tag, and hands
 * sub-POIs to a SubPoiView. Clicks on the row or on a sub-POI go to one OnItemSelectedListener
 * with the row position and a sub-position. The name's maximum width is set after layout so the
 * name leaves room for the tag.
 */
package com.didi.sdk.address.address.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.widget.SubPoiView;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.didi.sdk.util.TextUtil;
import com.zenvinia.rider.R;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, and null until setAddresses is called; getCount and
     * getAddressAt both go through CollectionUtil for it.
     */
    private ArrayList<Address> addresses = null;

    private OnItemSelectedListener itemSelectedListener = null;

    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated; recycled
     * rows read the holder back from the view tag.
     */
    private class ViewHolder {
        public ImageView icon;
        public ViewGroup layoutName;
        public TextView nameView;
        public TextView districtView;
        public TextView addressView;
        public View suggestTag;
        public TextView distanceView;
        public SubPoiView subPoiView;

        /**
         * Space left for the name on its line: a 600 px name row with a 120 px tag leaves 480 px.
         */
        public final int getAvailableWidth() {
            return layoutName.getWidth() - suggestTag.getWidth();
        }
    }

    @Override
    public Object getItem(int position) {
        return getAddressAt(position);
    }

    /**
     * Notifying makes the AdapterView query getCount again and rebind the visible rows from the
     * new list.
     */
    public final void setAddresses(ArrayList<Address> list) {
        addresses = list;
        notifyDataSetChanged();
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final Context context = parent.getContext();

        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.one_address_address_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.sug_icon);
            holder.layoutName = (ViewGroup) view.findViewById(R.id.layout_name);

            holder.nameView = (TextView) view.findViewById(R.id.sug_name);
            holder.districtView = (TextView) view.findViewById(R.id.sug_district);
            holder.addressView = (TextView) view.findViewById(R.id.sug_addr);
            holder.suggestTag = view.findViewById(R.id.cf_tag);
            holder.distanceView = (TextView) view.findViewById(R.id.sug_distance);
            holder.subPoiView = (SubPoiView) view.findViewById(R.id.view_subpoi);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final Address address = getAddressAt(position);
        if (address.isHistoryMark()) {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.one_address_history));
        } else {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.poi_one_address_thumbtack));
        }

        // 名称
        holder.nameView.setText(address.getDisplayName());
        // Registered before the tag's visibility is set; the requestLayout below starts the layout
        // pass in which the listener reads the updated widths.
        limitNameWidth(holder);

        // 推荐上车点
        if (address.isSuggestDeparture()) {
            holder.suggestTag.setVisibility(View.VISIBLE);
        } else {
            holder.suggestTag.setVisibility(View.GONE);
        }

        holder.layoutName.requestLayout();

        // 区域
        if (!address.hasDistrict() || TextUtil.isEmpty(address.getAddress())) {
            holder.districtView.setVisibility(View.GONE);
        } else {
            holder.districtView.setText(address.business_district);
            holder.districtView.setVisibility(View.VISIBLE);
        }
        // 地址
        holder.addressView.setText(address.getAddress());
        // 距离
        if (!TextUtil.isEmpty(address.distance)) {
            holder.distanceView.setVisibility(View.VISIBLE);
            holder.distanceView.setText(address.distance);
        } else {
            holder.distanceView.setVisibility(View.GONE);
        }

        // 子地址列表
        holder.subPoiView.setAddresses(address.subPois);
        // A new listener is set on each bind, so a recycled row reports its current position;
        // sub-POI clicks also carry the sub-item index.
        holder.subPoiView.setOnItemClickLister(new SubPoiView.OnItemClickListener() {
            @Override
            public final void onItemClick(Address subAddress, int subPosition) {
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(subAddress, position, subPosition);
                }
            }
        });

        // Whole-row clicks pass -1 as the sub-position, which tells them apart from sub-POI
        // clicks.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(address, position, -1);
                }
            }
        });

        return view;
    }

    /**
     * Each bind adds a listener, which removes itself on its first layout change so listeners do
     * not pile up on recycled rows, and then caps the name width.
     */
    private void limitNameWidth(final ViewHolder holder) {
        holder.nameView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 仅触发一次后就移除，然后设置maxWidth属性。
                holder.nameView.removeOnLayoutChangeListener(this);
                // 名称最大宽度 = 名称行宽度 - 推荐上车点标签宽度
                holder.nameView.setMaxWidth(holder.getAvailableWidth());
            }
        });
    }

    @Override
    public int getCount() {
        return CollectionUtil.size(addresses);
    }

    /**
     * Returns null when the list is null or empty; otherwise returns the entry at index.
     */
    private Address getAddressAt(int index) {
        if (!CollectionUtil.isEmpty(addresses)) {
            return addresses.get(index);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * subItemPos is -1 for a click on the row itself, or the SubPoiView index for a sub-POI click.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(Address address, int itemPos, int subItemPos);
    }
}
