/*
 * Builds a horizontal row of tappable route preference labels from a map of route type keys to
 * label text, with thin dividers between labels, and keeps one label selected. initData rebuilds
 * the row: it localizes known Chinese labels in English, fills defaults when the map is empty and
 * selects the first child. Taps go through ParkDialogListener, which updates selectedIndex and
 * selectedRouteType, reports to the OnPreferencesClickCallBack and restyles through
 * setSelectedView. updateSelectedRouteType selects a label from outside without reporting, and
 * taps are ignored until setClickAble(true).
 */
package com.didi.sdk.psgroutechooser.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.didi.common.map.util.CollectionUtil;
import com.didi.sdk.psgroutechooser.R;
import com.didi.sdk.psgroutechooser.utils.CommonUtils;
import com.didi.sdk.psgroutechooser.utils.RCTraceLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Description: 多路线偏好展示控件
 */
public class RoutePreferenceLayout extends LinearLayout {

    /**
     * Index selected after each initData; child 0 is that label when the first key parses as an
     * integer.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Holds 1 until initData or a selection replaces it with a route type parsed from a map key.
     */
    public int selectedRouteType = 1;

    public OnPreferencesClickCallBack clickCallback = null;

    public View selectedView;

    public final int dividerWidth;

    public final int dividerHeight;

    public final int horizontalPadding;

    public final int verticalPadding;

    public HashMap<String, String> preferMap;

    /**
     * Counts keys in the map's iteration order, not children, since dividers sit between the label
     * views.
     */
    public int selectedIndex;

    /**
     * Maps each key string to its label view so updateSelectedRouteType can find a view without
     * walking children; created lazily in initData.
     */
    public HashMap<String, View> preferViews;

    /**
     * Starts false, so every tap is dropped until setClickAble(true) is called.
     */
    public boolean clickable = false;

    public RoutePreferenceLayout(Context context) {
        this(context, null);
    }

    public RoutePreferenceLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoutePreferenceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.route_chooser_route_prefer_shadow_bg);

        // This local 8dp value pads the row itself; the field of the same name, set below to 13dp,
        // pads each label instead.
        int horizontalPadding = (int) CommonUtils.dip2px(context, 8f);
        setPadding(horizontalPadding, getPaddingTop(), horizontalPadding, getPaddingBottom());

        this.verticalPadding = (int) CommonUtils.dip2px(context, 9f);
        this.horizontalPadding = (int) CommonUtils.dip2px(context, 13f);
        this.dividerWidth = (int) CommonUtils.dip2px(getContext(), 0.5f);
        this.dividerHeight = (int) CommonUtils.dip2px(getContext(), 11f);
    }

    /**
     * Moves the bold typeface and selected state from the previous view to v; a null or
     * non-TextView v only clears the old styling.
     */
    public final void setSelectedView(@Nullable View v) {
        if (selectedView instanceof TextView) {
            TextView textView = (TextView) selectedView;
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setSelected(false);
        }

        if (v instanceof TextView) {
            TextView textView = (TextView) v;
            textView.setTypeface(null, Typeface.BOLD);
            textView.setSelected(true);
        }

        selectedView = v;
    }

    /**
     * Return selected index
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getSelectedRouteType() {
        return selectedRouteType;
    }

    class ParkDialogListener implements OnClickListener {
        private final int index;
        private final int routeType;
        private final String highLightContent;

        ParkDialogListener(String routeName, int routeType, int preferPosition) {
            this.highLightContent = routeName;
            this.routeType = routeType;
            this.index = preferPosition;
        }

        @Override
        public void onClick(View v) {
            // A tap on the route type already selected does nothing, so the callback fires only on
            // a change; state is updated before the callback so it can read getSelectedRouteType.
            if (!clickable) return;
            if (selectedRouteType == routeType) return;
            selectedIndex = index;
            selectedRouteType = this.routeType;
            if (clickCallback != null) {
                clickCallback.onClickPreferences(this.routeType, this.highLightContent);
            }
            setSelectedView(v);
        }

    }

    public void initData(HashMap<String, String> preferMap) {
        // Only in English are matching Chinese labels replaced by localized strings; putting a
        // value for an existing key is not a structural change, so editing while iterating keySet
        // does not throw. The caller's map is changed in place.
        if (preferMap != null && preferMap.size() != 0 && CommonUtils.isEnglishLanguage()) {
            Set<String> prefers = preferMap.keySet();
            for (String s : prefers) {
                if ("智能推荐".equals(preferMap.get(s))) {
                    preferMap.put(s, getResources().getString(R.string.route_prefer_intelligent_rec));
                } else if ("少高速费".equals(preferMap.get(s)) || "少附加费".equals(preferMap.get(s))) {
                    preferMap.put(s, getResources().getString(R.string.route_prefer_less_highway_fee));
                } else if ("大路优先".equals(preferMap.get(s))) {
                    preferMap.put(s, getResources().getString(R.string.route_prefer_main_road_priority));
                }
            }
        }

        // A null or empty map falls back to three entries with keys 1, 3 and 6.
        if (preferMap == null || preferMap.size() == 0) {
            preferMap = new HashMap<>();
            preferMap.put("1", getResources().getString(R.string.route_prefer_intelligent_rec));
            preferMap.put("3", getResources().getString(R.string.route_prefer_less_highway_fee));
            preferMap.put("6", getResources().getString(R.string.route_prefer_main_road_priority));
        }
        // Runs in every language after localization, folding one Chinese label into the one the
        // English branch maps to the same string.
        Set<Map.Entry<String, String>> entries = preferMap.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            if ("少附加费".equals(entry.getValue())) {
                entry.setValue("少高速费");
            }
        }
        // Clearing views and preferViews first makes repeated calls rebuild rather than append;
        // selectedView is reset so setSelectedView does not restyle a detached view.
        removeAllViews();
        if (preferViews != null) {
            preferViews.clear();
        }
        this.selectedView = null;
        this.preferMap = preferMap;

        Set<String> prefers = preferMap.keySet();
        int index = 0;
        // For keys 1, 3 and 6 the row holds five children, label, divider, label, divider, label,
        // in the map's iteration order.
        for (String preferType : prefers) {
            try {
                // A key that is not an integer is logged and gets no label, yet index still
                // advances past it below.
                int routeType = Integer.parseInt(preferType);
                String highLightContent = preferMap.get(preferType);
                AppCompatTextView textView = new AppCompatTextView(getContext());
                textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                textView.setTextSize(12);
                ColorStateList color = ResourcesCompat.getColorStateList(getResources(),
                        R.color.selector_route_prefer_text_color, null);
                textView.setTextColor(color);
                textView.setText(highLightContent);
                textView.setOnClickListener(new ParkDialogListener(highLightContent, routeType, index));
                addView(textView);

                if (preferViews == null) {
                    preferViews = new HashMap<>();
                }
                preferViews.put(preferType, textView);

                // No divider follows the last key.
                if (index + 1 < preferMap.size()) {
                    View view = new View(getContext());
                    view.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.route_chooser_divide_color, null));
                    view.setLayoutParams(new ViewGroup.LayoutParams(dividerWidth, dividerHeight));
                    addView(view);
                }

                if (index == DEFAULT_INDEX) {
                    this.selectedRouteType = routeType;
                }
            } catch (NumberFormatException e) {
                RCTraceLog.i("RoutePreferenceLayout, initViewWithData() Error: " + e);
            }
            index++;
        }
        selectedIndex = DEFAULT_INDEX;
        // Child 0 is the first label created; with no children it is null and nothing is selected.
        setSelectedView(getChildAt(DEFAULT_INDEX));
    }

    /**
     * 设置是否可以点击
     */
    public void setClickAble(boolean isClickable) {
        this.clickable = isClickable;
    }

    public void setOnPreferencesClickCallBack(OnPreferencesClickCallBack callBack) {
        this.clickCallback = callBack;
    }

    /**
     * 依据外部需求强制给出要展示的选中样式
     */
    public boolean updateSelectedRouteType(int rType) {
        // Returns false when nothing was loaded or no label has the given route type; on a match
        // it selects the label without calling clickCallback and without checking clickable.
        if (CollectionUtil.isEmpty(preferMap)) {
            return false;
        }
        Set<String> prefers = preferMap.keySet();
        int index = 0;
        for (String preferType : prefers) {
            try {
                int routeType = Integer.parseInt(preferType);
                if (routeType == rType && preferViews != null && preferViews.get(preferType) != null) {
                    selectedRouteType = rType;
                    selectedIndex = index;
                    setSelectedView(preferViews.get(preferType));
                    return true;
                }
                index++;
            } catch (NumberFormatException e) {
                RCTraceLog.i("RoutePreferenceLayout, updateSelectedRouteType() Error: " + e);
            }
        }
        return false;
    }

    public interface OnPreferencesClickCallBack {

        void onClickPreferences(int routeType, String highLightTxt);
    }
}
