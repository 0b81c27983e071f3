/*
 * Feeds the report-history ListView with two kinds of rows: date and order title rows (type 0) and
 * reported-event rows (type 1), with each item's a value choosing the kind. items and activity are
 * not set by the shown constructors, so they must be assigned before the list is shown. getView
 * reuses recycled rows by keeping a holder of child views in each row's tag. It then fills the
 * holder only when the item has the content class matching its row type.
 */
package com.didi.sdk.keyreport.ui.historylist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.tools.CommonUtil;

import java.util.ArrayList;

class ReportHistoryListAdapter extends BaseAdapter {
    public ArrayList<ReportedItemUnities.ListItem> items;
    public ReportedListActivity activity;

    public ReportHistoryListAdapter() {
        throw null;
    }

    /**
     * Leaves items and activity null, so getCount reports 0 until items is assigned.
     */
    public ReportHistoryListAdapter(int i) {
    }

    @Override
    public int getItemViewType(int i) {
        // The list calls this only for positions below getCount, so items is non-null here.
        ReportedItemUnities.ListItem listItem = items.get(i);
        if (listItem != null) {
            // ListView needs this value to be in the range 0 to getViewTypeCount() - 1, so it must
            // be 0 or 1.
            return listItem.a.getValue();
        }
        // A null entry falls back to BaseAdapter's default type, 0, which is rendered as a title
        // row.
        return super.getItemViewType(i);
    }

    @Override
    public int getViewTypeCount() {
        // Two types give title rows and event rows separate recycling pools, so a recycled v6
        // always has the layout its holder cast expects.
        return 2;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        if (items == null) {
            return null;
        }
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int i, View v6, ViewGroup viewGroup) {
        int itemViewType = getItemViewType(i);
        final ReportedItemUnities.ListItem item = items.get(i);
        // activity is the inflation context and must be set before the first getView.
        LayoutInflater inflate = LayoutInflater.from(this.activity);
        ReportedItemUnities.ItemHolder holder;
        ReportedItemUnities.TitleHolder holder2;
        if (itemViewType == 0) {
            if (v6 == null) {
                v6 = inflate.inflate(R.layout.reported_list_title, viewGroup, false);//返回日期标题
                holder2 = new ReportedItemUnities.TitleHolder();//assignees the text views
                if (v6 != null) {
                    holder2.a = v6.findViewById(R.id.order_date);//日期
                    holder2.b = v6.findViewById(R.id.order_start);//起
                    holder2.c = v6.findViewById(R.id.order_end);//终点
                    holder2.d = v6.findViewById(R.id.bussiness_id);
                }
                // Storing the holder lets later calls with a recycled row skip the findViewById
                // lookups.
                v6.setTag(holder2);
            } else {
                holder2 = (ReportedItemUnities.TitleHolder) v6.getTag();//取得之前setTag的holder
            }
            // A title row whose item is not an OrderContent keeps whatever text its recycled view
            // already held.
            if (item instanceof ReportedItemUnities.OrderContent) {
                ReportedItemUnities.OrderContent orderContent = (ReportedItemUnities.OrderContent) item;
                if (orderContent != null) {//assign data to textviews
                    holder2.a.setText(orderContent.d);
                    holder2.b.setText(orderContent.b);
                    holder2.c.setText(orderContent.c);
                    holder2.d.setText(orderContent.e);
                }
            }
            return v6;
        }
        if (itemViewType == 1) {
            if (v6 == null) {
                v6 = inflate.inflate(R.layout.reported_list_item, viewGroup, false);//event cell
                holder = new ReportedItemUnities.ItemHolder();
                if (v6 != null) {
                    holder.a = (TextView) v6.findViewById(R.id.item_name);
                    holder.b = (TextView) v6.findViewById(R.id.reported_location);//上报地点
                    holder.c = (TextView) v6.findViewById(R.id.reported_time);//上报时间
                    holder.d = (ImageView) v6.findViewById(R.id.item_icon);
                }
                v6.setTag(holder);
            } else {
                holder = (ReportedItemUnities.ItemHolder) v6.getTag();
            }
            // Only the final row gets the bottom background. With 5 items, position 4 gets the
            // bottom drawable and positions 0 to 3 get the middle one.
            if (i == items.size() - 1) {
                v6.setBackgroundResource(R.drawable.report_history_list_item_selector_bottom);
            } else {
                v6.setBackgroundResource(R.drawable.report_history_list_item_selector_middle);
            }
            if (item instanceof ReportedItemUnities.ItemContent) {
                ReportedItemUnities.ItemContent content = (ReportedItemUnities.ItemContent) item;
                if (content != null) {
                    holder.a.setText(content.d);
                    holder.b.setText(content.g);
                    holder.c.setText(content.f);
                    // This drawable is passed to CommonUtil.loadImageWithGlide together with the
                    // icon view and the item's e value.
                    int defaultIcon = R.drawable.report_item_default_icon_driver;
                    CommonUtil.loadImageWithGlide(holder.d, content.e, defaultIcon, true);
                }
            }
        }
        // A type other than 0 or 1 returns v6 exactly as it came in.
        return v6;
    }
}
