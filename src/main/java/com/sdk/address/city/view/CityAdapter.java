/*
 * Binds RpcCity rows for a pinned-header, letter-indexed city list. A row shows its group label
 * only when it starts a new group, with a star icon for the hot-city group. Search matches are
 * highlighted when a query is given and enabled is set. Groups map to sections: A–Z become 1–26,
 * the star group 0 and anything else 27. These sections drive the pinned-header state. Rows must
 * be ordered so each group is contiguous, and scrolling hides the soft keyboard.
 */
package com.sdk.address.city.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.rider.R;
import com.sdk.address.fastframe.CommonAdapter;
import com.sdk.address.util.CityUtil;
import com.sdk.address.widget.PinnedHeaderListView;
import com.sdk.poibase.ListItemBase;
import com.sdk.poibase.model.city.RpcCity;

import java.util.List;

public class CityAdapter extends CommonAdapter implements AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {

    /**
     * One past section 26 for 'Z'. It is used for groups that neither start with an uppercase
     * letter nor equal the star string.
     */
    private static int otherSectionIndex = 27;

    @Override
    public final void bindView(ListItemBase data, int pos, String query) {
        bindCityView((RpcCity) data, pos, query);
    }

    public CityAdapter(Context context, List list, String query, boolean highLight) {
        super(context, list, query, highLight);
    }

    private void bindCityView(RpcCity city, int position, String query) {
        TextView cityName = (TextView) getChildView(R.id.search_city_name);
        // The highlight needs both a non-empty query and the enabled flag; otherwise the plain
        // name is shown.
        if (!TextUtils.isEmpty(query) && enabled) {
            cityName.setText(CityUtil.highlightMatches(selectedColor, city.name, query));
        } else {
            cityName.setText(city.name);
        }
        TextView cityGroup = (TextView) getChildView(R.id.search_group);
        cityGroup.setText(city.group);
        TextView extraCityCountryName = (TextView) getChildView(R.id.extra_city_country_name);
        if (city.isRoamingCity() && enabled) {
            // Built as country_name, a space, extra_city_name and, only when present, a comma and
            // extra_country_name.
            String s = city.country_name + " " + city.extra_city_name + (TextUtils.isEmpty(city.extra_country_name) ? "" : ", " + city.extra_country_name);
            if (!TextUtils.isEmpty(s)) {
                extraCityCountryName.setVisibility(View.VISIBLE);
                extraCityCountryName.setText(s);
            }
        } else {
            extraCityCountryName.setVisibility(View.GONE);
        }
        // Example: groups A, A, B at rows 0–2 show the label on rows 0 and 2 only. The previous
        // row's group must be non-null.
        if (position == 0 || !((RpcCity) items.get(position - 1)).group.equals(city.group)) {
            cityGroup.setVisibility(View.VISIBLE);
            if (context.getString(R.string.poi_one_address_search_hot_group_name_without_star).equals(city.group)) {
                cityGroup.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
                        R.drawable.base_one_address_hot_city_star), null, null, null);
            } else {
                cityGroup.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            cityGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any non-idle state, whether a touch scroll or a fling, closes the keyboard so it does
        // not cover the list.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            InputMethodManager inputMethodManager = (InputMethodManager)SystemUtils.a(context, Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
    }

    @Override
    public final int getPinnedHeaderState(int position) {
        // No header (0) past the end or for group "$". Example: if row 4 is the last "B" and row 5
        // starts "C", the sections differ, so row 4 gets state 2 and rows inside a section get 1.
        if (getCount() <= position || ((RpcCity) items.get(position)).group.equals("$")) {
            return 0;
        }
        int section = getSectionForPosition(position);
        int nextSectionPosition;
        if (getSectionForPosition(position + 1) != section) {
            nextSectionPosition = 2;
        } else {
            nextSectionPosition = 1;
        }
        return nextSectionPosition;
    }

    @Override
    public final void configurePinnedHeader(View header, int position, int alpha) {
        // A negative or out-of-range position, or a missing header view, leaves the header
        // unchanged.
        if(position < 0 || header == null){
            return;
        }

        if(items != null && items.size()-1 < position ){
            return;
        }
        TextView pinnedHeaderView = (TextView)header.findViewById(R.id.search_city_pinned_header);
        String title = ((RpcCity) items.get(position)).group;
        if (context.getString(R.string.poi_one_address_search_hot_group_name_without_star).equals(title)) {
            pinnedHeaderView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
                    R.drawable.base_one_address_hot_city_star), null, null, null);
        } else {
            pinnedHeaderView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        pinnedHeaderView.setText(title);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Here section is a character code from 65 to 90 ('A' to 'Z'). Example: 66 returns the
        // first row whose group starts with 'B', skipping the hot group. An out-of-range code
        // gives 0 once the list is non-empty; no matching row gives -1.
        if (items == null || context == null) {
            return 0;
        }
        for (int i = 0, totalLen = items.size(); i < totalLen; i++) {
            if(section > 90 || section < 65){
                return 0;
            }
            String title = ((RpcCity) items.get(i)).group;
            if (!TextUtils.isEmpty(title)
                    && !title.equals(context.getString(R.string.poi_one_address_search_hot_group_name_without_star))
                    && (title.toCharArray()[0] == section)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Out-of-range positions and empty groups both map to section 0.
        if (items == null || items.size() <= position || TextUtils.isEmpty(((RpcCity) items.get(position)).group)) {
            return 0;
        }
        char firstChar = ((RpcCity) items.get(position)).group.toCharArray()[0];
        // Example: group "C" gives 67 - 65 + 1 = 3. The star string gives 0, and any other first
        // character gives 27.
        if (firstChar >= 65 && firstChar <= 90) {
            return firstChar - 65 + 1;
        } else if (context.getResources().getString(R.string.poi_one_address_star).equals(((RpcCity) items.get(position)).group)) {
            return 0;
        } else {
            return otherSectionIndex;
        }
    }

}
