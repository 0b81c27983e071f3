/*
 * Backs a ListView of place rows with the adapter's own list of RpcPoi, which setData replaces and
 * addPoi grows at the top. getView binds each row's name, address and distance. It also sets click
 * and delete listeners that report that row's RpcPoi to the registered listeners. Registered as
 * the list's scroll listener, the adapter also hides the soft keyboard whenever scrolling starts.
 */
package com.sdk.address.address.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.apm.SystemUtils;
import com.sdk.address.R;
import com.sdk.address.address.widget.SubPoiView;
import com.sdk.address.address.widget.SweepView;
import com.sdk.address.widget.TagLinearLayout;
import com.sdk.address.widget.TransitLinearLayout;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.ArrayList;
import java.util.List;

public class PoiSelectAddressAdapter extends BaseAdapter
        implements AbsListView.OnScrollListener {

    /**
     * Set to 0 in the static block; the anonymous listener classes read it.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    private final Context context;
    /**
     * This is the adapter's own list: setData copies the caller's elements into it, so later
     * changes to the caller's list do not show up here.
     */
    private final ArrayList<RpcPoi> data = new ArrayList<>();
    /**
     * Tracking data handed back with each selection, replaced on every setData.
     */
    private RpcRecSug.TrackParameterForChild trackParameter;
    // The rows are the recommendations shown for an empty query.
    private boolean isEmptyKey;
    private OnItemSelectedListener onItemSelectedListener;
    private OnItemDeletedListener onItemDeletedListener;

    public PoiSelectAddressAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setOnItemDeletedListener(OnItemDeletedListener listener) {
        this.onItemDeletedListener = listener;
    }

    /** Replaces the rows; the caller notifies the list. */
    public void setData(boolean isEmptyKey, List<RpcPoi> list, RpcRecSug.TrackParameterForChild trackParameter) {
        // A null list leaves the adapter empty, but isEmptyKey and trackParameter are still
        // replaced.
        this.isEmptyKey = isEmptyKey;
        this.trackParameter = trackParameter;
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    /** Puts one place at the top of the list. */
    public void addPoi(RpcPoi poi) {
        // A null poi is ignored; otherwise every existing row moves down one position.
        if (poi != null) {
            data.add(0, poi);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null here, while getView reads data directly and relies on
        // the list asking only for valid rows.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever addPoi inserts at the top.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();

        ViewHolder holder;
        // A new row is inflated, its views are looked up once, and they are cached in a ViewHolder
        // via setTag; a recycled row gets its holder back from getTag.
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(context).inflate(R.layout.poi_one_address_poi_select_address_item,
                            parent, false);
            holder = new ViewHolder();

            holder.deleteButton = convertView.findViewById(R.id.button_delete);
            ImageView arriveIcon =
                    convertView.findViewById(R.id.sug_icon);
            holder.titleLayout =
                    convertView.findViewById(R.id.layout_title);
            holder.nameView =
                    convertView.findViewById(R.id.sug_name);
            holder.districtView =
                    (TextView) convertView.findViewById(R.id.sug_district);
            holder.addressView =
                    (TextView) convertView.findViewById(R.id.sug_addr);
            holder.tagView =
                    (TextView) convertView.findViewById(R.id.cf_tag);
            holder.distanceView =
                    (TextView) convertView.findViewById(R.id.sug_distance);
            SubPoiView subPoiItemsView =
                    (SubPoiView) convertView.findViewById(R.id.view_subpoi);
            SweepView swipeView =
                    convertView.findViewById(R.id.sweep_view);
            TagLinearLayout tagLinearLayout =
                    (TagLinearLayout) convertView.findViewById(R.id.tag_linear_layout);
            TransitLinearLayout transitLinearLayout =
                    (TransitLinearLayout) convertView.findViewById(R.id.transit_linear_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RpcPoi poi = data.get(position);
        // Texts are cleared when base_info is missing so a recycled row does not keep the previous
        // place's name and address; distance is cleared the same way when extend_info is null.
        if (poi.base_info != null) {
            holder.nameView.setText(poi.base_info.displayname);
            holder.addressView.setText(poi.base_info.address);
        } else {
            holder.nameView.setText(null);
            holder.addressView.setText(null);
        }
        holder.distanceView.setText(poi.extend_info != null ? poi.extend_info.distance : null);
        // Listeners are set again on every bind so a recycled row reports the place and position
        // it now shows; position is passed as both absPosition and positionWithoutHeader.
        convertView.setOnClickListener(v -> {
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(isEmptyKey, poi, trackParameter, position, position);
            }
        });
        // Deleting only notifies the listener; the row stays in data unless the listener changes
        // the adapter.
        holder.deleteButton.setOnClickListener(v -> {
            if (onItemDeletedListener != null) {
                onItemDeletedListener.onItemDeleted(poi);
            }
        });
        return convertView;
    }

    /**
     * Any non-idle state, whether touch scrolling or a fling, hides the keyboard; a null
     * InputMethodManager is skipped.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scrolling the list hides the keyboard.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            InputMethodManager imm = (InputMethodManager) SystemUtils.getSystemService(view.getContext(), Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }

    public interface OnItemSelectedListener {
        void onItemSelected(boolean isEmptyKey, RpcPoi poi, RpcRecSug.TrackParameterForChild trackParameter, int absPosition, int positionWithoutHeader);
    }

    /**
     * Holds the row views found at inflation; as an inner class, each instance keeps a reference
     * to its adapter.
     */
    public class ViewHolder {
        public TextView deleteButton;
        public TextView nameView;
        public TextView districtView;
        public TextView addressView;
        public TextView distanceView;
        public ViewGroup titleLayout;
        public TextView tagView;
    }

    public interface OnItemDeletedListener {
        void onItemDeleted(RpcPoi poi);
    }
}
