/*
 * Binds a grid of quick supplement items from a raw ArrayList whose elements are cast to
 * ItemShowInfo.EventItemInfo, and tracks one selected position. A tap first goes to the listener's
 * onPreItemClick, which can stop it. Otherwise the tapped position becomes selected, every row is
 * rebound so both the old and the new selection repaint, and onItemClick follows. Each row's
 * colours depend on the night mode and secondary style fixed at construction and on whether the
 * row is the selected position.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;

import java.util.ArrayList;

class QuickSupplementAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Starts at 0, so the first item shows as selected until setSelectedPosition or a tap changes
     * it. setSelectedPosition does not notify, so its change appears only on the next rebind.
     */
    public int selectedPosition;

    public int columnCount;
    public boolean useSecondaryStyle;
    public boolean nightMode;

    /**
     * A null list counts as empty in getItemCount, so setData is never reached with it.
     */
    public ArrayList items;

    public OnItemClickListener itemClickListener;

    public QuickSupplementAdapter(Context context, ArrayList items, boolean nightMode,
                                  boolean useSecondaryStyle, int columnCount) {
        this.context = context;
        this.items = items;
        this.nightMode = nightMode;
        this.useSecondaryStyle = useSecondaryStyle;
        this.columnCount = columnCount;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = View.inflate(context, R.layout.driver_report_sub_pop_item_view, null);
        // columnCount is copied into each holder so setData can choose the 15dip title size for
        // the secondary style with three columns.
        GridViewHolder viewHolder = new GridViewHolder(convertView, columnCount);
        return viewHolder;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GridViewHolder gridViewHolder = (GridViewHolder) holder;
        gridViewHolder.setData(position, nightMode);
        // The listener captures this bind's position. Every accepted tap calls
        // notifyDataSetChanged, so all rows rebind and get fresh listeners.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // 子弹窗时候点击非需要子弹窗的Item，需要重置操作。
                    boolean isNeedMiss = itemClickListener.onPreItemClick(position);
                    if (isNeedMiss) {
                        return;
                    }
                }

                // Reached when there is no listener or onPreItemClick returned false. If the
                // listener returns true, neither the selection nor onItemClick is touched.
                selectedPosition = position;
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final int columnCount;

        public GridViewHolder(View itemView, int columnCount) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title_quick_supplement);
            this.columnCount = columnCount;
        }

        public void setData(int position, boolean nightMode) {

            // A position past the current list returns early and leaves the row showing what it
            // showed before.
            if (position >= items.size()) {
                return;
            }

            ItemShowInfo.EventItemInfo item = (ItemShowInfo.EventItemInfo) items.get(position);
            if (item == null) {
                return;
            }

            // An empty title leaves the text as it was. Only the secondary style with three
            // columns sets the 15dip size.
            if (!TextUtils.isEmpty(item.sub_report_title)) {
                titleView.setText(item.sub_report_title);
                titleView.getPaint().setFakeBoldText(true);
                if (useSecondaryStyle && columnCount == 3) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                }
            }
            // The primary style reads text colours from resources, while the secondary style uses
            // literal colours through Color.parseColor. In the primary style, selected items use
            // report_quick_supplement_selected_bg in both day and night.
            if (nightMode) {
                if (selectedPosition == position) {
                    if (useSecondaryStyle) {
                        titleView.setTextColor(Color.parseColor("#CCFF6435"));
                        titleView.setBackgroundResource(R.drawable.report_quick_supplement_selected_2_night_bg);
                    } else {
                        titleView.setTextColor(context.getResources().getColor(R.color.report_quick_supplement_item_selected_text_night_color));
                        titleView.setBackgroundResource(R.drawable.report_quick_supplement_selected_bg);
                    }
                } else {
                    if (useSecondaryStyle) {
                        titleView.setTextColor(Color.parseColor("#CCFFFFFF"));
                        titleView.setBackgroundResource(R.drawable.report_quick_supplement_unselected_2_night_bg);
                    } else {
                        titleView.setTextColor(context.getResources().getColor(R.color.report_quick_supplement_item_unselected_text_night_color));
                        titleView.setBackgroundResource(R.drawable.report_quick_supplement_unselected_night_bg);
                    }
                }
            } else {
                if (selectedPosition == position) {
                    if (useSecondaryStyle) {
                        titleView.setTextColor(Color.parseColor("#FF6435"));
                        titleView.setBackgroundResource(R.drawable.report_quick_supplement_selected_2_day_bg);
                    } else {
                        titleView.setTextColor(context.getResources().getColor(R.color.report_quick_supplement_item_selected_text_color));
                        titleView.setBackgroundResource(R.drawable.report_quick_supplement_selected_bg);
                    }
                } else {
                    if (useSecondaryStyle) {
                        titleView.setTextColor(Color.parseColor("#333333"));
                        titleView.setBackgroundResource(R.drawable.report_quick_supplement_unselected_2_day_bg);
                    } else {
                        titleView.setTextColor(context.getResources().getColor(R.color.report_quick_supplement_item_unselected_text_color));
                        titleView.setBackgroundResource(R.drawable.report_quick_supplement_unselected_bg);
                    }
                }
            }
        }
    }

    public interface OnItemClickListener {
        /**
         * Return true to consume the tap before the adapter changes its selection, which skips
         * onItemClick; return false to let the normal selection and onItemClick go ahead.
         */
        boolean onPreItemClick(int position);

        void onItemClick(int position);
    }
}
