/*
 * Binds a list of RpcPoi suggestions into ListView rows and hides the soft keyboard while that
 * list scrolls. Callers hand over the list with setData. The adapter keeps that exact list
 * reference, which removePoi later edits. getView reuses one ViewHolder per row and fills in the
 * name, tag, icon, district, highlighted address, distance and sub-POIs. It also wires row taps,
 * sub-POI taps and the delete button to the two listener interfaces. The name width is capped
 * after layout through a one-shot layout listener and ViewHolder.calcMaxWidth.
 */
package com.sdk.address.address.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.rider.R;
import com.sdk.address.address.widget.SubPoiView;
import com.sdk.address.address.widget.SweepView;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.address.util.UiUtils;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfoTag;
import com.sdk.poibase.model.poi.AddressAttribute;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter
        implements AbsListView.OnScrollListener {
    /**
     * Constructor context, used for dp conversion, district padding and the input method service;
     * getView inflates rows with the parent's context instead.
     */
    private final Context context;
    private boolean trackFlag;
    private ArrayList<RpcPoi> poiList;
    private OnItemSelectedListener selectedListener;
    private OnItemDeletedListener deletedListener;
    private RpcRecSug.TrackParameterForChild trackParameter;

    /**
     * Gap in pixels, converted once from 10dp in the constructor and subtracted in calcMaxWidth.
     */
    private int spacing = 0;
    private boolean isHighDensity = false;
    /**
     * Suffix appended to pre_logo_url to pick the image size: a url "u" loads "u_3x" on
     * high-density screens and "u_2x" elsewhere.
     */
    private String imageSuffix = "_2x";

    public AddressAdapter(Context context) {
        this.context = context;
        spacing = UiUtils.dp2px(this.context, 10.0F);
        this.isHighDensity = PoiSelectorCommonUtil.isHighDensity(this.context);
        if (isHighDensity) imageSuffix = "_3x";
    }

    /**
     * Stores the list reference itself, so removePoi later removes from the caller's list.
     * trackFlag and trackParameter are passed back unchanged in every onItemSelected call. setData
     * does not call notifyDataSetChanged.
     */
    public final void setData(boolean trackFlag, ArrayList<RpcPoi> poiList, RpcRecSug.TrackParameterForChild trackParameter) {
        this.trackFlag = trackFlag;
        this.poiList = poiList;
        this.trackParameter = trackParameter;
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Context context = parent.getContext();
        // Views are looked up once on inflation and kept in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.poi_one_address_address_item, parent, false);
            holder = new ViewHolder();
            holder.deleteButton = ((TextView) convertView.findViewById(R.id.button_delete));
            holder.icon = ((ImageView) convertView.findViewById(R.id.sug_icon));
            holder.titleLayout = ((ViewGroup) convertView.findViewById(R.id.layout_title));
            holder.nameView = ((TextView) convertView.findViewById(R.id.sug_name));
            holder.districtView = ((TextView) convertView.findViewById(R.id.sug_district));
            holder.addressView = ((TextView) convertView.findViewById(R.id.sug_addr));
            holder.tagView = (TextView) convertView.findViewById(R.id.cf_tag);
            holder.distanceView = ((TextView) convertView.findViewById(R.id.sug_distance));
            holder.subPoiView = ((SubPoiView) convertView.findViewById(R.id.view_subpoi));
            holder.sweepView = ((SweepView) convertView.findViewById(R.id.sweep_view));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RpcPoi poi = getPoi(position);
        holder.nameView.setText(poi.base_info.displayname);

        // Only the first tag is shown. A null or empty tag list hides the tag view, so a recycled
        // row drops its old tag.
        if ((poi.base_info.poi_tag != null) && (poi.base_info.poi_tag.size() > 0)) {
            RpcPoiBaseInfoTag poiTag = poi.base_info.poi_tag.get(0);
            holder.tagView.setText(poi.base_info.poi_tag.get(0).name);
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
        if (poi.extend_info != null) {
            String url = "";
            url = poi.extend_info.pre_logo_url + imageSuffix;
            Glide.with(context.getApplicationContext())
                    .load(url)
                    .placeholder(R.drawable.poi_one_address_thumbtack)
                    .error(R.drawable.poi_one_address_thumbtack)
                    .into(holder.icon);
        } else {
            // Clearing the pending Glide request before setting the thumbtack keeps a recycled row
            // from later receiving the image loaded for its previous POI.
            Glide.with(context.getApplicationContext()).clear(holder.icon);
            holder.icon.setImageResource(R.drawable.poi_one_address_thumbtack);
        }

        // Listeners are set again on every bind because rows are recycled, and each one captures
        // this bind's position. The size check skips the callback when the list has shrunk below
        // that position.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((deletedListener != null) && (poiList != null) && (poiList.size() > position)) {
                    deletedListener.onItemDeleted(poiList.get(position));
                }
            }
        });
        // Putting the constant first tolerates a null pointOpType, which leaves the row not
        // expandable.
        if ((poi.extend_info != null) && ("1".equals(poi.extend_info.pointOpType))) {
            holder.sweepView.setExpandable(true);
        } else {
            holder.sweepView.setExpandable(false);
        }

        // A tap on the row itself reports -1 as the sub position, so the listener knows the parent
        // POI was chosen.
        holder.sweepView.setDragClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedListener != null) {
                    selectedListener.onItemSelected(trackFlag,
                            poi, trackParameter, position, -1);
                }
            }
        });


        // The 6dp right padding is added only when a district is shown, so an empty district
        // leaves no gap.
        if ((poi.extend_info == null) || (TextUtils.isEmpty(poi.extend_info.business_district))) {
            holder.districtView.setText("");
            holder.districtView.setPadding(0, 0, 0, 0);
        } else {
            holder.districtView.setText(poi.extend_info.business_district);
            holder.districtView.setPadding(0, 0, UiUtils.dp2px(this.context, 6.0F), 0);
        }
        List<AddressAttribute> addressAttributes = null;
        if (poi.extend_info != null) {
            addressAttributes = poi.extend_info.address_attribute;
        }
        String address = poi.base_info.address;
        // Each address_attribute colours the range from location to location + length; for
        // example, location 3 and length 4 colours characters 3 to 6.
        if ((addressAttributes != null) && (!addressAttributes.isEmpty())) {
            SpannableString spannableString = new SpannableString(address);
            try {// 可能存在数组越界, 兼容处理一下避免崩溃
                for (AddressAttribute addressAttribute : addressAttributes) {
                    ForegroundColorSpan colorSpan
                            = new ForegroundColorSpan(Color.parseColor("#7F00FF"));
                    spannableString.setSpan(colorSpan, addressAttribute.location, addressAttribute.location + addressAttribute.length, 33);
                }
                holder.addressView.setText(spannableString);
            } catch (Exception e) {
                holder.addressView.setText(address);
            }
        } else {
            holder.addressView.setText(address);
        }

        // Distance is hidden when there is no extend_info or no distance, or when both district
        // and address are empty. A distance with an empty district but a non-empty address is
        // still shown.
        if ((poi.extend_info == null)
                || (TextUtils.isEmpty(poi.extend_info.distance))
                || ((TextUtils.isEmpty(poi.extend_info.business_district))
                && (TextUtils.isEmpty(address)))) {
            holder.distanceView.setVisibility(View.GONE);
        } else {
            holder.distanceView.setVisibility(View.VISIBLE);
            holder.distanceView.setText(poi.extend_info.distance);
        }

        holder.subPoiView.setSubPoiList(poi.sub_poi_list);
        // A sub-POI tap copies fullname into displayname when fullname is non-empty. It then
        // reports the parent row position and the sub-POI index.
        holder.subPoiView.setOnItemClickLister(new SubPoiView.OnItemClickListener() {
            @Override
            public final void onItemClick(RpcPoi subPoi, int subPosition) {
                if (selectedListener != null) {
                    if ((subPoi != null) && (!TextUtils.isEmpty(subPoi.base_info.fullname))) {
                        subPoi.base_info.displayname = subPoi.base_info.fullname;
                    }
                    selectedListener.onItemSelected(trackFlag,
                            subPoi, trackParameter, position, subPosition);
                }
            }
        });


        bindTitleWidth(holder);
        return convertView;
    }

    /**
     * Widths are known only after layout, so the listener waits for the first layout change. It
     * then removes itself and caps the name width. Each getView call adds a new one-shot listener.
     */
    private void bindTitleWidth(final ViewHolder holder) {
        holder.titleLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                holder.titleLayout.removeOnLayoutChangeListener(this);
                holder.nameView.setMaxWidth(holder.calcMaxWidth());
            }
        });
    }

    @Override
    public int getCount() {
        return CollectionUtil.size(poiList);
    }

    @Override
    public Object getItem(int position) {
        return getPoi(position);
    }

    /**
     * Returns null only when CollectionUtil reports the list empty; otherwise an index outside the
     * list throws from ArrayList.get.
     */
    private RpcPoi getPoi(int index) {
        if (!CollectionUtil.isEmpty(poiList)) {
            return poiList.get(index);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any non-idle state (touch scrolling or fling) hides the keyboard; returning to idle does
        // nothing.
        boolean hideKeyboard = scrollState != SCROLL_STATE_IDLE;

        if (hideKeyboard) {
            InputMethodManager imm = (InputMethodManager) SystemUtils.getSystemService(context,
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public final void setOnItemDeletedListener(OnItemDeletedListener listener) {
        this.deletedListener = listener;
    }

    /**
     * Removes the first element equal to rpcPoi from the shared list and redraws. Null input is
     * ignored.
     */
    public final void removePoi(RpcPoi rpcPoi) {
        if (rpcPoi == null) {
            return;
        }
        poiList.remove(rpcPoi);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        public ImageView icon;
        public TextView addressView;
        public TextView deleteButton;
        public TextView distanceView;
        public TextView districtView;
        public TextView nameView;
        public TextView tagView;
        public SweepView sweepView;
        public ViewGroup titleLayout;
        public SubPoiView subPoiView;

        /**
         * Space left for the name after the tag, the spacing and the distance. For example, a
         * 600px title, 80px tag, 30px spacing and 120px distance give 370px. The result goes
         * negative when those views are wider than the title.
         */
        public final int calcMaxWidth() {
            return titleLayout.getWidth()
                    - tagView.getWidth()
                    - spacing
                    - distanceView.getWidth();
        }
    }

    public interface OnItemDeletedListener {
        void onItemDeleted(RpcPoi rpcPoi);
    }

    /**
     * parentPosition is the row index; position is the sub-POI index, or -1 when the row itself
     * was tapped.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(boolean trackFlag, RpcPoi poi,
                            RpcRecSug.TrackParameterForChild trackParameter,
                            int parentPosition, int position);
    }
}
