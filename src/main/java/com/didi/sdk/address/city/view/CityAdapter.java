/*
 * Binds City rows for a PinnedHeaderListView and provides section lookups. A row shows its group
 * header only where the group differs from the previous row, and the hot group gets a star icon
 * both inline and in the pinned header. Sections are numbered 0 for the star group, 1 to 26 for A
 * to Z and 27 for anything else. Scrolling hides the keyboard and refreshes the pinned header.
 */
package com.didi.sdk.address.city.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.didi.sdk.address.city.entity.City;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.fastframe.view.fastlistview.CommonAdapter;
import com.sdk.poibase.ListItemBase;
import com.sdk.address.widget.PinnedHeaderListView;
import com.zenvinia.rider.R;

import java.util.List;

public class CityAdapter extends CommonAdapter<City> implements AbsListView.OnScrollListener, SectionIndexer,
        PinnedHeaderListView.PinnedHeaderAdapter {

    /**
     * Section for groups whose first character is not A to Z, one past Z's 26.
     */
    private static int otherSection = 27;

    @Override
    public void assemble(City listItem, int position) {
        showGroupHeader(listItem, position);
    }

    public CityAdapter(Context context, List list) {
        super(context, list);
    }


    private void showGroupHeader(City cityItem, int position) {
        TextView cityTextView = (TextView) findViewById(R.id.search_city_name);
        cityTextView.setText(cityItem.name);
        TextView groupTextView = (TextView) findViewById(R.id.search_group);
        groupTextView.setText(cityItem.group);
        // Assumes rows are ordered so each group is contiguous. For example, groups [Hot, Hot, A]
        // show a header on rows 0 and 2 only.
        if (position == 0 || !mData.get(position - 1).group.equals(cityItem.group)) {
            groupTextView.setVisibility(View.VISIBLE);
            if (mContext.getString(
                    R.string.poi_one_address_search_hot_group_name_without_star)
                    .equals(cityItem.group)) {
                Drawable leftIcon = mContext.getResources().getDrawable(R.drawable.one_address_hot_city_star);
                groupTextView.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
            } else {
                groupTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            groupTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int i) {
        // Any non-idle state, whether a touch scroll or a fling, hides the soft keyboard.
        if (i != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            InputMethodManager imm = (InputMethodManager) SystemUtils.getSystemService(mContext,
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(listView.getWindowToken(), 0);
        }
    }

    @Override
    public void onScroll(AbsListView listView, int i, int i1, int i2) {
        // The list must be a PinnedHeaderListView, or the cast throws. i is the first visible row.
        PinnedHeaderListView pinnedHeaderListView = (PinnedHeaderListView) listView;
        pinnedHeaderListView.configureHeaderView(i);
    }

    @Override
    public final int getPinnedHeaderState(int position) {
        // 0: hidden, 1: visible, 2: pushed up by the next section
        if (getCount() <= position || mData.get(position).group.equals("$")) {
            // No pinned header past the last row or for rows whose group is "$".
            return 0;
        }

        // Returns 2 when the next row is in another section, so the header is pushed up. For
        // example, the last A row (section 1) followed by a B row (section 2) gives 2.
        int sectionNo = getSectionForPosition(position);

        int nextSectionPosition = position + 1;
        // For the last row, position+1 is out of range and maps to section 0.
        int nextSectionNo = getSectionForPosition(nextSectionPosition);
        return sectionNo != nextSectionNo ? 2 : 1;
    }

    @Override
    public final void configurePinnedHeader(View header, int position, int alpha) {
        if (position < 0 || header == null) {
            return;
        }
        TextView cvhGroup = header.findViewById(R.id.search_city_pinned_header);
        String tag = null;

        // The pinned text is the group of the given row, which is the first visible row when
        // called from onScroll.
        tag = mData.get(position).group;

        if (mContext.getString(R.string.poi_one_address_search_hot_group_name_without_star)
                .equals(tag)) {
            Drawable leftIcon = mContext.getResources().getDrawable(R.drawable.one_address_hot_city_star);
            cvhGroup.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
        } else {
            cvhGroup.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        cvhGroup.setText(tag);
    }

    @Override
    public int getPositionForSection(int section) {
        if (mData == null || mContext == null) {
            return 0;
        }
        int count = mData.size();
        for (int i = 0; i < count; ++i) {
            if (section > 90 || section < 65) {
                return 0;
            }
            String group = mData.get(i).group;
            if (!TextUtils.isEmpty(group) && !group.equals(mContext.getString(R.string.poi_one_address_search_hot_group_name_without_star))) {
                char firstChar = group.toCharArray()[0];
                if (firstChar == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        if (mData == null) {
            return 0;
        }
        if (mData != null
                && mData.size() > i
                && !TextUtils.isEmpty(mData.get(i).group)) {
            char firstChar = mData.get(i).group.toCharArray()[0];
            if (firstChar >= 'A' && firstChar <= 'Z') {//如果第一个字符是A-Z按照具体分组进行判断
                return firstChar - 'A' + 1;
            } else { //如果不是按照A-Z字母进行分组的name
                if (mContext.getResources().getString(R.string.star).equals(mData.get(i).group)) {
                    return 0;
                } else {
                    return otherSection;//首个字符不是 ['A'-'Z']之间的字符，统归于其他分组
                }
            }
        } else {
            return 0;
        }
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied.
        return null;
    }
}
