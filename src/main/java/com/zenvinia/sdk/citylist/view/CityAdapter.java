/*
 * Adapts a list of RpcCity for a searchable, alphabetically indexed city list with a pinned group
 * header. bindView draws each row, showing the group label only where the group changes and
 * marking the hot-city group with a star. getSectionForPosition maps a row's group letter to a
 * section number and getPositionForSection maps a letter code back to the first matching row;
 * getPinnedHeaderState compares neighbouring sections. Scrolling hides the soft keyboard and asks
 * the list to reconfigure its pinned header for the first visible row.
 */
package com.zenvinia.sdk.citylist.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.passenger.sdk.R;
import com.sdk.address.fastframe.CommonAdapter;
import com.sdk.address.util.CityUtil;
import com.sdk.address.widget.PinnedHeaderListView;
import com.sdk.poibase.model.city.RpcCity;

import java.util.List;

public class CityAdapter extends CommonAdapter<RpcCity> implements SectionIndexer, AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
    public CityAdapter(Context context, List<RpcCity> list, String str, boolean z) {
        super(context, list, str, z);
    }

    @Override // com.sdk.address.fastframe.CommonAdapter
    public void bindView(RpcCity rpcCity, int i, String str) {
        if (rpcCity != null) {
            TextView textView = (TextView) getChildView(R.id.search_city_name);
            textView.setTextColor(ContextCompat.getColor(this.context, R.color.city_text_color));
            // The query str is highlighted in the name only when it is non-empty and the adapter
            // is enabled; otherwise the plain name is shown.
            if (!TextUtils.isEmpty(str) && this.enabled) {
                textView.setText(CityUtil.highlightMatches(this.selectedColor, rpcCity.name, str));
            } else {
                textView.setText(rpcCity.name);
            }
            TextView textView2 = (TextView) getChildView(R.id.search_group);
            textView2.setText(rpcCity.group);
            textView2.setBackgroundColor(ContextCompat.getColor(this.context, R.color.city_pinned_text_bg_color));
            textView2.setTextColor(ContextCompat.getColor(this.context, R.color.city_pinned_text_color));
            TextView textView3 = (TextView) getChildView(R.id.extra_city_country_name);
            // The extra country and city line shows only for roaming cities while enabled; 8 is
            // View.GONE and 0 is View.VISIBLE.
            if (!rpcCity.isRoamingCity() || !this.enabled) {
                textView3.setVisibility(8);
            } else {
                String str2 = rpcCity.country_name + " " + rpcCity.extra_city_name + (TextUtils.isEmpty(rpcCity.extra_country_name) ? "" : ", " + rpcCity.extra_country_name);
                if (!TextUtils.isEmpty(str2)) {
                    textView3.setVisibility(0);
                    textView3.setText(str2);
                }
            }
            // The group label appears on the first row and wherever the group differs from the
            // previous item, so each group shows its label once at its start; only the hot-city
            // group gets the star icon.
            if (i == 0) {
                if (this.context.getString(R.string.poi_one_address_search_hot_group_name_without_star).equals(rpcCity.group)) {
                    textView2.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.base_one_address_hot_city_star), (Drawable) null, (Drawable) null, (Drawable) null);
                } else {
                    textView2.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
                }
                textView2.setVisibility(0);
            } else if (this.items.get(i - 1).group.equals(rpcCity.group)) {
                textView2.setVisibility(8);
            } else {
                textView2.setVisibility(0);
                if (this.context.getString(R.string.poi_one_address_search_hot_group_name_without_star).equals(rpcCity.group)) {
                    textView2.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.base_one_address_hot_city_star), (Drawable) null, (Drawable) null, (Drawable) null);
                } else {
                    textView2.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
                }
            }
        }
    }

    public Object[] getSections() {
        return null;
    }

    /**
     * Takes a character code i and returns the index of the first row whose group starts with it,
     * skipping the hot group; for example 67 ('C') returns the first row of a group beginning with
     * C. Codes outside 65–90 return 0, no match returns -1, and an empty list returns -1 before
     * the range is checked.
     */
    public int getPositionForSection(int i) {
        if (this.items == null || this.context == null) {
            return 0;
        }
        int size = this.items.size();
        for (int i2 = 0; i2 < size; i2++) {
            if (i > 90 || i < 65) {
                return 0;
            }
            String str = this.items.get(i2).group;
            if (!TextUtils.isEmpty(str) && !str.equals(this.context.getString(R.string.poi_one_address_search_hot_group_name_without_star)) && str.toCharArray()[0] == i) {
                return i2;
            }
        }
        return -1;
    }

    /**
     * Maps a group's first letter to 1–26 (65 'A' gives 1, 67 'C' gives 3); a non-letter group
     * gives 0 if it equals the star string and 27 otherwise. Missing items, an out-of-range
     * position or an empty group give 0.
     */
    public int getSectionForPosition(int i) {
        if (this.items == null || this.items.size() <= i || TextUtils.isEmpty(this.items.get(i).group)) {
            return 0;
        }
        int i2 = this.items.get(i).group.toCharArray()[0];
        if (i2 < 65 || i2 > 90) {
            return this.context.getResources().getString(R.string.poi_one_address_star).equals(this.items.get(i).group) ? 0 : 27;
        }
        return i2 - 64;
    }

    /**
     * Any state other than idle (0) hides the soft keyboard, so starting to scroll dismisses it.
     */
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (i != 0) {
            ((InputMethodManager) SystemUtils.getSystemService(this.context, "input_method")).hideSoftInputFromWindow(absListView.getWindowToken(), 0);
        }
    }

    public void configurePinnedHeader(View view, int i, int i2) {
        // Updates the pinned header only for a non-negative position inside the list, using the
        // same colours and star rule as the row labels.
        if (i >= 0 && view != null && (this.items == null || this.items.size() - 1 >= i)) {
            TextView textView = (TextView) view.findViewById(R.id.search_city_pinned_header);
            textView.setTextColor(ContextCompat.getColor(this.context, R.color.city_pinned_text_color));
            textView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.city_pinned_text_bg_color));
            String str = this.items.get(i).group;
            if (this.context.getString(R.string.poi_one_address_search_hot_group_name_without_star).equals(str)) {
                textView.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.base_one_address_hot_city_star), (Drawable) null, (Drawable) null, (Drawable) null);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
            }
            textView.setText(str);
        }
    }

    public int getPinnedHeaderState(int i) {
        // Returns 0 past the end or for a group equal to "$", 2 when the next row falls in a
        // different section, and 1 otherwise; on the last row the lookup of i + 1 yields 0, so a
        // letter section there returns 2.
        if (getCount() <= i || this.items.get(i).group.equals("$")) {
            return 0;
        }
        if (getSectionForPosition(i) != getSectionForPosition(i + 1)) {
            return 2;
        }
        return 1;
    }

    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        ((PinnedHeaderListView) absListView).configureHeaderView(i);
    }
}
