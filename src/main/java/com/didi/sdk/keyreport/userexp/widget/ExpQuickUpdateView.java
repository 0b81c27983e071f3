/*
 * Shows a bottom panel of quick-update text choices inside the host Activity's content view, with
 * one ViewPager page per config category and a tab indicator above the pages.
 * notifyQuickUpdateData, or showData, fills tabTitles and pageViews from the config items.
 * showDialog then finds or inflates the panel, binds its child views, applies day or night colours
 * and refreshes the indicator and adapter. ExpPageAdapter fills a page's FlowLayout only when the
 * pager instantiates that page, and it keeps entries whose eventType is common or equals the
 * current eventType. dismissDialog only hides the container, so the next showDialog finds it by id
 * and reuses it.
 */
package com.didi.sdk.keyreport.userexp.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.DimenUtil;
import com.didi.sdk.keyreport.tools.LanguageUtils;
import com.didi.sdk.keyreport.userexp.entry.ExpCommentConfig;
import com.didi.sdk.keyreport.userexp.entry.ExpCommentConfigItem;
import com.didi.sdk.keyreport.userexp.entry.ExpCommentConfigItemEntry;

import java.util.ArrayList;

/**
 * 事件快报更新
 */
public class ExpQuickUpdateView {

    public ViewGroup dialogView;

    public TextView cancelButton;
    public final Context context;
    public ViewPager viewPager;
    public ViewPagerIndicator indicator;
    /**
     * JSON with a data array of three categories, each holding type, typeText, icon and items made
     * of an eventType plus values, followed by status and message.
     */
    public static final String DEFAULT_DATA = "{\"data\":" +
            "[{\"type\":\"update\"," +
            "\"typeText\":\"状态更新\"," +
            "\"icon\":\"url2\"," +
            "\"items\":[{\"eventType\":\"common\"," +
            "\"values\":[\"通行恢复中\"]}]" +
            "},{" +
            "\"type\":\"help\"," +
            "\"typeText\":\"求助\"," +
            "\"icon\":\"url\"," +
            "\"items\":[{\"eventType\":\"common\"," +
            "\"values\":[\"影响通行么？\"]}]" +
            "},{" +
            "\"type\":\"boast\"," +
            "\"typeText\":\"花式夸\"," +
            "\"icon\":\"url3\"," +
            "\"items\":[{\"eventType\":\"common\"," +
            "\"values\":[\"向活雷锋致敬\"]}]" +
            "}" +
            "],\"status\":0,\"message\":\"\"}";
    /**
     * 每一页显示的view
     */
    public final ArrayList<View> pageViews = new ArrayList<>();
    /**
     * tab选中后显示页面对应的tab页面标题
     */
    public final ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Created lazily in bindViews and kept across later binds, so every show uses the same
     * adapter.
     */
    public ExpPageAdapter pageAdapter;
    /**
     * Index-aligned with tabTitles and pageViews: page i is built from configItems.get(i).
     */
    public ArrayList<ExpCommentConfigItem> configItems = null;
    /**
     * Must be non-null whenever pages are instantiated with configItems set, because
     * instantiateItem calls eventType.equals.
     */
    public String eventType;
    public View divider;

    public ExpQuickUpdateView(Context context) {
        super();
        this.context = context;
    }

    /**
     * Looks up the panel's child views under contentView, wires both cancel targets to
     * dismissDialog and attaches the pager and adapter. showDialog calls it on every show, so
     * listeners and the adapter are set again each time.
     */
    public final void bindViews(View contentView) {
        cancelButton =
                contentView.findViewById(R.id.exp_quick_update_cancel);
        indicator =
                contentView.findViewById(R.id.exp_quick_update_indicator);
        dialogView =
                contentView.findViewById(R.id.exp_quick_update_dialog);
        // One-shot listener: after the first layout pass it clears dialogView's padding and then
        // unregisters itself.
        dialogView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dialogView.setPadding(0, 0, 0, 0);
                dialogView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        viewPager =
                contentView.findViewById(R.id.exp_quick_update_vp);
        divider = contentView.findViewById(R.id.exp_quick_update_line);
        cancelButton.setText(LanguageUtils.getLocalizedString(context, R.string.exp_quick_update_cancel));
        cancelButton.setOnClickListener(v -> dismissDialog());
        contentView.findViewById(R.id.exp_quick_update_cancel_view).setOnClickListener(v -> dismissDialog());//增加空白区域点击事件
        // The indicator starts at page 0, which matches setCurrentItem(0) below.
        indicator.setViewPager(viewPager, 0);
        indicator.setTabItemTitles(tabTitles);
        if (pageAdapter == null) {
            pageAdapter = new ExpPageAdapter();
        }
        viewPager.setAdapter(pageAdapter);
        // The limit equals the tab count so every page stays built. For example, 3 categories keep
        // all 3 FlowLayouts alive. With 0 tabs, ViewPager raises the limit to its default of 1.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        viewPager.setCurrentItem(0);
    }

    /**
     * Hides the panel rather than removing it, so showDialog can find it by id again. The context
     * must be an Activity because of the cast.
     */
    public void dismissDialog() {
        ViewGroup rootView = null;
        Activity activity = (Activity) context;
        if (activity != null && activity.getWindow() != null) {
            rootView = (ViewGroup) ((ViewGroup) activity.getWindow().getDecorView()).findViewById(android.R.id.content);
        }
        View view = rootView.findViewById(R.id.exp_quick_update_dialog_container);
        if (null != view) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a numeric event type to a key: 2, 6 and 8 give block, 3 gives work, 1 gives event, 5
     * gives water and 7 gives control. Null or any other number, such as 4, gives an empty string.
     */
    public String getEventReportType(Integer type) {
        String s = "";
        if (null == type) {
            return s;
        }
        switch (type) {
            case 2:
            case 6:
            case 8:
                s = "block";
                break;
            case 3:
                s = "work";
                break;
            case 1:
                s = "event";
                break;
            case 5:
                s = "water";
                break;
            case 7:
                s = "control";
                break;
            default:
                break;
        }
        return s;

    }


    /**
     * 设置每页的数据更新
     *
     * @param configItems 每页的数据
     */
    public void notifyQuickUpdateData(ArrayList<ExpCommentConfigItem> configItems, String eventType) {
        this.eventType = eventType;
        // Both lists are cleared first so that new data replaces the old pages instead of
        // appending to them. Each item then adds one title and one page at the same index.
        tabTitles.clear();
        pageViews.clear();
        this.configItems = configItems;
        if (null != configItems && !configItems.isEmpty()) {
            for (ExpCommentConfigItem item : configItems) {
                // Pages are inflated empty here, and instantiateItem fills their FlowLayout later.
                View contentView = View.inflate(context, R.layout.report_exp_quick_update_flow, null);
                String title = item.getTypeText();
                tabTitles.add(title);
                pageViews.add(contentView);
            }
        }
        // Before the first bindViews neither the indicator nor the adapter exists, so only the
        // lists change here and showDialog pushes them later.
        if (null != indicator && null != pageAdapter) {
            indicator.setTabItemTitles(tabTitles);
            pageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs bindViews to have run first, because dialogView and divider are only assigned there.
     */
    public void setDayNightMode(boolean isNightModeState) {
        if (isNightModeState) {
            dialogView.setBackgroundResource(R.drawable.exp_update_dialog_background_night);
            divider.setBackgroundColor(Color.parseColor("#444D5A"));
        } else {
            dialogView.setBackgroundResource(R.drawable.exp_update_dialog_background_day);
            divider.setBackgroundColor(Color.parseColor("#F3F4F5"));
        }


    }

    public FrameLayout.LayoutParams layoutParams;

    /** The comment group (chat room) the quick updates go to; set by showDialog. */
    public String groupId;

    /** Shows the configured quick-update texts (one page per category) for this event's type. */
    public void showData(ExpCommentConfig config) {
        if (config == null) {
            return;
        }
        // With an empty eventType, only entries whose eventType is common or empty match in
        // instantiateItem.
        notifyQuickUpdateData(config.getData(), eventType != null ? eventType : "");
    }

    /**
     * Opens the quick-update panel for the comment group groupId; with refresh the pages are
     * rebuilt from the last data before showing.
     */
    public void showDialog(String groupId, boolean refresh) {
        this.groupId = groupId;
        // The no-argument showDialog also notifies the adapter after binding, so this earlier
        // notify only affects an adapter that already exists.
        if (refresh && pageAdapter != null) {
            pageAdapter.notifyDataSetChanged();
        }
        showDialog();
    }

    /**
     * The listener is only handed to a FlowLayout when its page is instantiated, so set it before
     * showing.
     */
    public void setOnItemClickListener(FlowLayout.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FlowLayout.OnItemClickListener onItemClickListener;

    /**
     * Reuses a container found by id in the Activity's content view; otherwise it inflates the
     * panel and adds it to the content view.
     */
    public void showDialog() {
        final View contentView;
        ViewGroup rootView = null;
        Activity activity = (Activity) context;
        if (activity != null && activity.getWindow() != null) {
            rootView = (ViewGroup) ((ViewGroup) activity.getWindow().getDecorView()).findViewById(android.R.id.content);
        }
        View view = rootView.findViewById(R.id.exp_quick_update_dialog_container);
        if (null != view) {
            view.setVisibility(View.VISIBLE);
            bindViews(view);
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(R.layout.report_exp_quick_update, null);
            // The 263.5dp height given here is overwritten on the next line with CommonUtil's
            // screen height, and gravity is set to BOTTOM again.
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dip2px(context, 263.5F), Gravity.BOTTOM);
            layoutParams.height = CommonUtil.getScreenHeightWithoutCathe(context);
            layoutParams.gravity = Gravity.BOTTOM;
            rootView.addView(contentView, layoutParams);
            bindViews(contentView);
        }
        // Colours are applied on every show, after bindViews has assigned dialogView and divider.
        setDayNightMode(CommonUtil.isIsNightMode());
        // Titles and pages set before the first bind reach the indicator and the pager here.
        if (null != indicator && null != pageAdapter) {
            indicator.setTabItemTitles(tabTitles);
            pageAdapter.notifyDataSetChanged();
        }


    }


    /**
     * 页卡滑动适配器
     */
    public class ExpPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count follows pageViews, which notifyQuickUpdateData rebuilds.
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            // Each page object is the view itself, since instantiateItem returns the view it
            // added, so an identity check is enough.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // A page that is no longer in pageViews after a rebuild returns POSITION_NONE.
            // ViewPager then destroys that stale page on notifyDataSetChanged instead of keeping
            // it.
            int index = pageViews.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }


        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The same stored view is added again whenever the pager re-instantiates this position
            // after destroyItem removed it.
            container.addView(pageViews.get(position));
            FlowLayout layout = pageViews.get(position).findViewById(R.id.fl_layout);
            layout.setTag(tabTitles.get(position));
            // Clears children left from an earlier instantiation, so re-adding the same page does
            // not duplicate its texts.
            layout.removeAllViews();
            String type = "";
            if (null != configItems) {
                ExpCommentConfigItem item = configItems.get(position);
                type = item.getType();

                if (null != configItems) {
                    ArrayList<ExpCommentConfigItemEntry> itemEntries = item.getItems();
                    for (ExpCommentConfigItemEntry entry : itemEntries) {
                        String entryEventType = entry.getEventType();
                        // For example, with eventType block, entries marked common or block are
                        // shown and entries marked work are skipped.
                        if ("common".equals(entryEventType) || eventType.equals(entryEventType)) {
                            ArrayList<String> values = entry.getValues();
                            for (String value : values) {
                                // One call per value, each passing the category's type along with
                                // the text.
                                layout.createTextView(value, type);
                            }
                        }
                    }
                }
            }
            // A null listener leaves the FlowLayout's current listener unchanged.
            if (onItemClickListener != null) {
                layout.setOnItemClickListener(onItemClickListener);
            }
            return pageViews.get(position);
        }
    }
}
