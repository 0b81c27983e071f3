/*
 * Merges two order lists into one sectioned list: an "unfinished" header row and the unfinished
 * orders, then a "finished" header row and the finished orders, each header present only when its
 * list is non-empty. getCount adds one row per non-empty section for its header. getView shifts
 * past the leading header, so getItemViewType and getItem work in a numbering where unfinished
 * orders start at 0 and the finished header sits at the unfinished count. Order rows show a
 * formatted time, addresses, status colours and extra data, and recycled views are reused through
 * holder tags. The pinned-header methods label the floating header by section.
 */
package com.zenvinia.sdk.sidebar.history;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.collection.CollectionUtil;
import com.zenvinia.passenger.sdk.R;
import com.zenvinia.sdk.sidebar.history.adapter.HistoryRecordAdapter;
import com.zenvinia.sdk.sidebar.history.model.HistoryOrder;
import com.zenvinia.sdk.sidebar.history.model.HistoryOrderExtraData;
import com.zenvinia.sdk.sidebar.history.model.KFHistoryReturnCashModel;
import com.zenvinia.sdk.sidebar.history.util.TimeFormatFactory;
import com.zenvinia.sdk.sidebar.history.view.DropPinnedHeaderList;
import com.zenvinia.sdk.sidebar.history.view.OrderLabelView;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Serves both the list rows and the floating section header from one object, so both read the same
 * two lists.
 */
public class HistoryRecordAdapterImpl extends HistoryRecordAdapter implements DropPinnedHeaderList.PinnedHeaderAdapter {

    /**
     * getViewTypeCount reports 2 to match these two constants.
     */
    public static final int TYPE_DATA = 0;
    private static final int TYPE_HEADER = 1;

    /**
     * Inflates both row layouts. It must be set before getView runs, as must activity, which
     * supplies strings, colours and resources.
     */
    public LayoutInflater inflater;

    /**
     * Both lists are read on every call and are never copied or sorted here, so their order is the
     * display order.
     */
    public ArrayList<HistoryOrder> unfinishedOrders;
    public ArrayList<HistoryOrder> finishedOrders;

    public FragmentActivity activity;

    @Override
    public final void bindItemView(int position, View view) {
        if (TYPE_DATA == getItemViewType(position) && position > CollectionUtil.size(unfinishedOrders)) {
            DataViewHolder holder = (DataViewHolder) view.getTag();
            throw new NullPointerException();
        }
    }

    @Override
    public final boolean isEmpty() {
        // True only when both sections are empty, which is exactly when getCount returns 0.
        return CollectionUtil.isEmpty(unfinishedOrders) && CollectionUtil.isEmpty(finishedOrders);
    }

    @Override
    public final int getCount() {
        // Each non-empty list adds one header row. For example, 2 unfinished and 3 finished give 2
        // + 3 + 1 + 1 = 7 rows, and 0 unfinished with 3 finished give 4.
        int finishedOrderCount = CollectionUtil.size(finishedOrders);
        int incompleteOrderCount = CollectionUtil.size(unfinishedOrders);
        return incompleteOrderCount
                + finishedOrderCount + (finishedOrderCount > 0 ? 1 : 0) + (incompleteOrderCount > 0 ? 1 : 0);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final HistoryOrder getItem(int position) {
        HistoryOrder order = null;
        // Takes the header-less index used inside getView. With 2 unfinished orders, 0 and 1 are
        // unfinished, 2 is the finished header and returns null, and 3 maps to finished index 3 -
        // 2 - 1 = 0.
        if (TYPE_DATA == getItemViewType(position)) {
            int incompleteOrderCount = CollectionUtil.size(unfinishedOrders);
            if (position > incompleteOrderCount) {
                position = position - incompleteOrderCount - 1;
                // An out-of-range index yields null instead of throwing.
                if (position >= 0 && position < finishedOrders.size()) {
                    order = finishedOrders.get(position);
                    if (order != null) {
                        // Also stamps the order with the section it came from, so a caller holding
                        // the order can tell without its position.
                        order.isUnFinishOrder = false;
                    }
                }
            } else {
                if (position >= 0 && position < unfinishedOrders.size()) {
                    order = unfinishedOrders.get(position);
                    if (order != null) {
                        order.isUnFinishOrder = true;
                    }
                }
            }
        }
        return order;
    }

    @Override
    public final int getItemViewType(int position) {
        // Only the index equal to the unfinished count is a header. The leading unfinished header
        // is handled in getView before this is consulted.
        return position == CollectionUtil.size(unfinishedOrders) ? TYPE_HEADER : TYPE_DATA;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        Object info = null;
        if (view != null) {
            info = view.getTag();
        }
        // When unfinished orders exist, row 0 is their header, and every later row is shifted down
        // by one to match getItem's numbering.
        boolean isShowIncompleteType = CollectionUtil.size(unfinishedOrders) > 0;
        DataViewHolder holder;
        TypeViewHolder typeHolder;
        if (isShowIncompleteType) {
            if (position == 0) {
                // A recycled view is reused only if its tag is a TypeViewHolder. Otherwise a fresh
                // header layout is inflated, because an order row's children do not match.
                if (info instanceof TypeViewHolder && null != (typeHolder = (TypeViewHolder) info)) {
                } else {
                    typeHolder = new TypeViewHolder();
                    view = inflater.inflate(R.layout.v_history_record_type, null);
                    typeHolder.statusTv = (TextView) view.findViewById(R.id.status_tv);
                    view.setTag(typeHolder);
                }
                typeHolder.statusTv.setText(R.string.history_record_unfinished_type);
                return view;
            }
            // With 2 unfinished orders, row 3 becomes index 2, which is the finished header, and
            // row 4 becomes index 3, the first finished order.
            position--;
        }

        if (TYPE_DATA == getItemViewType(position)) {
            // Order rows follow the same recycling rule: only a DataViewHolder tag is reused, so a
            // header view is never bound as an order.
            if (null != info && info instanceof DataViewHolder) {
                holder = (DataViewHolder) info;
            } else {
                holder = new DataViewHolder();
                view = inflater.inflate(R.layout.v_history_record_item, null);
                holder.titleTv = (TextView) view.findViewById(R.id.tv_title);
                holder.dateTv = (TextView) view.findViewById(R.id.date_tv);
                holder.timeTv = (TextView) view.findViewById(R.id.time_tv);
                holder.returnCashTv = (TextView) view.findViewById(R.id.history_return_cash_tv);
                holder.statusTv = (TextView) view.findViewById(R.id.status_tv);
                holder.startTv = (TextView) view.findViewById(R.id.start_tv);
                holder.startImg = (ImageView) view.findViewById(R.id.start_img);
                holder.tipSfcTv = (TextView) view.findViewById(R.id.tip_sfc);
                holder.sfcTipIv = (ImageView) view.findViewById(R.id.sfc_tip_iv);
                holder.endImg = (ImageView) view.findViewById(R.id.end_img);
                holder.endTv = (TextView) view.findViewById(R.id.end_tv);
                holder.arrowImg = (ImageView) view.findViewById(R.id.arrow_img);
                holder.orderLabelView = (OrderLabelView) view.findViewById(R.id.order_label_view);
                view.setTag(holder);
            }

            HistoryOrder historyOrder = getItem(position);
            if (null != historyOrder) {

                // 获取时间
                Context context = activity;
                // Timestamps are in seconds and are scaled to milliseconds. A zero or negative
                // value shows the unknown text in both slots.
                long timeMillis = historyOrder.getTimestamp() * 1000L;
                String[] timeTexts;
                if (timeMillis <= 0L) {
                    timeTexts = new String[2];
                    timeTexts[1] = timeTexts[0] = context.getString(R.string.unknown);
                } else {
                    Calendar orderCalendar = Calendar.getInstance();
                    orderCalendar.setTimeInMillis(timeMillis);
                    int month = orderCalendar.get(Calendar.MONTH) + 1;
                    int dayOfMonth = orderCalendar.get(Calendar.DAY_OF_MONTH);
                    int minute = orderCalendar.get(Calendar.MINUTE);
                    // Minutes below 10 get a leading zero but hours do not: 9 hours 5 minutes
                    // gives "9:05", while 14 hours 30 minutes gives "14:30".
                    String clockText = minute >= 0 && minute < 10
                            ? orderCalendar.get(Calendar.HOUR_OF_DAY) + ":0" + minute
                            : orderCalendar.get(Calendar.HOUR_OF_DAY) + ":" + minute;
                    Calendar nowCalendar = Calendar.getInstance();
                    nowCalendar.setTimeInMillis(System.currentTimeMillis());
                    String dayText;
                    // Relative day names apply only within the current year, by comparing
                    // day-of-year. An order one day before today gives -1 and one day after gives
                    // 1. Offsets -1 to 2 each map to a fixed string, and anything else, or another
                    // year, falls back to month and day text.
                    if (orderCalendar.get(Calendar.YEAR) - nowCalendar.get(Calendar.YEAR) == 0) {
                        int dayOffset = orderCalendar.get(Calendar.DAY_OF_YEAR) - nowCalendar.get(Calendar.DAY_OF_YEAR);
                        if (dayOffset == -1) {
                            dayText = context.getString(R.string.yesterday);
                        } else if (dayOffset == 0) {
                            dayText = context.getString(R.string.today);
                        } else if (dayOffset == 1) {
                            dayText = context.getString(R.string.tomorrow);
                        } else if (dayOffset == 2) {
                            dayText = context.getString(R.string.acquired);
                        } else {
                            dayText = month + context.getString(R.string.month) + dayOfMonth + context.getString(R.string.day);
                        }
                    } else {
                        dayText = month + context.getString(R.string.month) + dayOfMonth + context.getString(R.string.day);
                    }
                    // Index 0 holds the day text and index 1 the clock text.
                    timeTexts = new String[]{dayText, clockText};
                }

                // Only the zh-CN locale gets the computed date plus the clock text. Every other
                // locale shows the order's own time string in the date field.
                if ("zh-CN".equals(MultiLocaleStore.getInstance().getLocaleCode())) {
                    long orderTimeMillis = historyOrder.getTimestamp() * 1000L;
                    String dateText = null;
                    try {
                        // 今天为0，昨天为1，明天为-1
                        int dayDiff = TimeFormatFactory.daysBetween(new Date(), new Date(orderTimeMillis));
                        Calendar calendar = Calendar.getInstance();
                        if (dayDiff == 0) {
                            dateText = activity.getResources().getString(R.string.today);
                        } else if (dayDiff == 1) {
                            dateText = activity.getResources().getString(R.string.yesterday);
                        } else if (dayDiff == -1) {
                            dateText = activity.getResources().getString(R.string.tomorrow);
                        } else if (dayDiff < 7 && dayDiff > -7) {
                            // Within six days either side, the text is a week-offset prefix from
                            // TimeFormatFactory followed by the week label and the weekday.
                            calendar.setTimeInMillis(orderTimeMillis);
                            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                            String[] weekDayTexts = {activity.getResources().getString(R.string.day),
                                    activity.getResources().getString(R.string.history_record_one),
                                    activity.getResources().getString(R.string.history_record_two),
                                    activity.getResources().getString(R.string.history_record_three),
                                    activity.getResources().getString(R.string.history_record_four),
                                    activity.getResources().getString(R.string.history_record_five),
                                    activity.getResources().getString(R.string.history_record_six)};
                            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so Sunday takes
                            // index 0, the day string, and Saturday index 6.
                            String weekText = activity.getResources().getString(R.string.history_record_week) + weekDayTexts[dayOfWeek - 1];
                            dateText = TimeFormatFactory.getWeekOffsetPrefix(new Date(), new Date(orderTimeMillis), activity) + weekText;
                        } else {
                            // Dates further away use a full pattern that puts the year, month and
                            // day unit strings after yyyy, MM and dd.
                            String pattern = "yyyy" + activity.getResources().getString(R.string.year) + "MM"
                                    + activity.getResources().getString(R.string.month) + "dd"
                                    + activity.getResources().getString(R.string.day);
                            dateText = new SimpleDateFormat(pattern).format(new Date(orderTimeMillis));
                        }
                    } catch (Exception e) {
                    }
                    // If any step above throws, dateText stays null and is passed to setText as
                    // null.
                    holder.dateTv.setText(dateText);
                    holder.timeTv.setText(timeTexts[1]);
                } else {
                    holder.dateTv.setText(historyOrder.getTime());
                }
                // 都显示上车位置
                holder.startImg.setImageResource(R.drawable.history_record_start_icon);
                holder.endImg.setVisibility(View.VISIBLE);

                // Each address sets its text and icon visibility in both branches below, because a
                // recycled row may still carry the previous order's state.
                String startText = historyOrder.getFromAddress();
                String endText = historyOrder.getToAddress();
                // 如果上车位置为空文本
                if (TextUtils.isEmpty(startText)) {
                    holder.startTv.setVisibility(View.GONE);
                    holder.startImg.setVisibility(View.GONE);
                } else {
                    holder.startTv.setText(startText);
                    holder.startTv.setVisibility(View.VISIBLE);
                    holder.startImg.setVisibility(View.VISIBLE);
                }

                // 如果下车位置为空文本
                if (TextUtils.isEmpty(endText)) {
                    holder.endTv.setVisibility(View.GONE);
                    holder.endImg.setVisibility(View.GONE);
                } else {
                    holder.endTv.setText(endText);
                    holder.endTv.setVisibility(View.VISIBLE);
                    holder.endImg.setVisibility(View.VISIBLE);
                }

                // The reminder text and its icon share one visibility: both appear only when the
                // reminder is non-empty.
                holder.tipSfcTv.setVisibility(TextUtils.isEmpty(historyOrder.getPrepaidReminder()) ? View.GONE : View.VISIBLE);
                holder.sfcTipIv.setVisibility(TextUtils.isEmpty(historyOrder.getPrepaidReminder()) ? View.GONE : View.VISIBLE);
                holder.tipSfcTv.setText(historyOrder.getPrepaidReminder());

                holder.statusTv.setText(historyOrder.getHisStatus());
                // Status 1 turns both the status text and the arrow pink; any other status uses
                // gray.
                holder.statusTv.setTextColor(ResourcesHelper.getColor2(activity,
                        historyOrder.getStatus() == 1 ? R.color.kf_theme_pink : R.color.dark_gray));
                holder.arrowImg.setImageResource(historyOrder.getStatus() == 1 ? R.drawable.icon_arrow_solid_pink :
                        R.drawable.icon_arrow_solid_gray);

                final HistoryOrderExtraData extraData = historyOrder.getExtraData();
                KFHistoryReturnCashModel returnCashModel = null;
                // The cash-back line shows only when the extra data, its return-cash model and
                // that model's text are all present. Otherwise it is hidden, so a recycled row
                // keeps no old text.
                if (extraData != null && null != (returnCashModel = extraData.returnCashModel) && !TextUtils.isEmpty(returnCashModel.getText())) {
                    holder.returnCashTv.setVisibility(View.VISIBLE);
                    holder.returnCashTv.setText(returnCashModel.getText());
                    holder.returnCashTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    holder.returnCashTv.setVisibility(View.GONE);
                }

                // Without extra data, the title is blanked and the labels are removed, again so no
                // recycled content survives.
                if (null != extraData) {
                    holder.titleTv.setText(historyOrder.getExtraData().orderTypeName);
                    holder.orderLabelView.setData(historyOrder.getExtraData().labelList);
                } else {
                    holder.titleTv.setText("");
                    holder.orderLabelView.removeAllViews();
                }

            }

        } else {
            // Reaching this branch means the index equals the unfinished count, which is the
            // finished section's header.
            if (info instanceof TypeViewHolder && null != (typeHolder = (TypeViewHolder) info)) {

            } else {
                typeHolder = new TypeViewHolder();
                view = inflater.inflate(R.layout.v_history_record_type, null);
                typeHolder.statusTv = (TextView) view.findViewById(R.id.status_tv);
                view.setTag(typeHolder);
            }
            typeHolder.statusTv.setText(R.string.history_record_finished_type);
        }
        return view;
    }

    /**
     * Keeps an order row's child views in the row's tag, so rebinding a recycled row skips the
     * view lookups.
     */
    public static class DataViewHolder {
        public TextView titleTv;
        public TextView dateTv;
        public TextView timeTv;
        public TextView statusTv;
        public TextView startTv;
        public TextView endTv;
        public TextView tipSfcTv;
        public ImageView sfcTipIv;
        public ImageView startImg;
        public ImageView endImg;
        public ImageView arrowImg;
        public TextView returnCashTv;
        public OrderLabelView orderLabelView;
    }

    /**
     * Serves both section headers; its single text is set to the unfinished or finished label each
     * time it is bound.
     */
    public static class TypeViewHolder {
        public TextView statusTv;
    }

    @Override
    public final int getViewTypeCount() {
        // Header rows form one view type and order rows the other.
        return 2;
    }

    @Override
    public final ArrayList<HistoryOrder> getSelectedOrders() {
        // Only finished orders are gathered here; unfinished orders are ignored even if they are
        // marked selected.
        ArrayList<HistoryOrder> orders = new ArrayList<>();
        if (!CollectionUtil.isEmpty(finishedOrders)) {
            for (HistoryOrder historyOrder : finishedOrders) {
                if (historyOrder.isSelected()) {
                    orders.add(historyOrder);
                }
            }
        }
        return orders;
    }

    @Override
    public final void clearSelection() {
    }

    @Override
    public final boolean isEditing() {
        return false;
    }

    @Override
    public final int getPinnedHeaderState(int position) {
        // With 2 unfinished orders, position 2 is the last unfinished order in getView's row
        // numbering, just before the finished header at 3. Only that position returns 2, and with
        // no unfinished orders every position returns 1.
        if (unfinishedOrders.size() > 0 && position == unfinishedOrders.size()) {
            return 2;
        }
        return 1;
    }

    @Override
    public final void configurePinnedHeader(int position, View headerView) {
        // A missing header view is ignored.
        if (headerView == null) {return; }

        // Positions 0 through the unfinished count cover the unfinished header and its orders, so
        // they get the unfinished label in the primary colour. Later positions get the finished
        // label in black, as do all positions when nothing is unfinished.
        TextView textView = (TextView) headerView.findViewById(R.id.status_tv);
        // 阈值dropList只支持两个status
        if (unfinishedOrders.size() > 0 && position < unfinishedOrders.size() + 1) {
            textView.setText(R.string.history_record_unfinished_type);
            textView.setTextColor(activity.getResources().getColor(R.color.kf_color_primary));
        } else {
            textView.setText(R.string.history_record_finished_type);
            textView.setTextColor(Color.BLACK);
        }
    }

    @Override
    public final void addFooterView(View footerView) {
        Object tagObj = footerView == null ? null : footerView.getTag();
        if (tagObj != null && tagObj instanceof DataViewHolder) {
            throw new NullPointerException();
        }
    }
}
