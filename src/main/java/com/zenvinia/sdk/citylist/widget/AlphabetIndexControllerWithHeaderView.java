/*
 * A vertical letter index beside a grouped city list. generateCityGroupItem turns each run of
 * same-group cities into one child: a star image for the hot group, otherwise a TextView holding
 * the group's first character. dispatchTouchEvent maps the touch's y to one of those children and
 * shows its label in tipView. It then scrolls listView to the matching SectionIndexer section,
 * trying later letters when that section is empty. The touch path reads tipView, listView and
 * child 0, so setTextView, setListView and generateCityGroupItem are expected to run before
 * touches arrive.
 */
package com.zenvinia.sdk.citylist.widget;

import _COROUTINE.a_2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.sdk.apm.SystemUtils;
import com.sdk.address.R;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.UiUtils;
import com.sdk.address.widget.PinnedHeaderListView;
import com.sdk.poibase.model.city.RpcCity;

import java.util.ArrayList;
import java.util.Iterator;

public class AlphabetIndexControllerWithHeaderView extends LinearLayout {
    public PinnedHeaderListView listView = null;
    public SectionIndexer sectionIndexer = null;
    /**
     * Group names in the order their runs appear in the city list; rebuilt on each
     * generateCityGroupItem call.
     */
    public final ArrayList<String> groupNames = new ArrayList<>();
    /**
     * Last list position reached through an exact section match; -1 until the first such jump.
     */
    public int selectedPosition = -1;
    public TextView tipView;
    /**
     * Width of each index child: 30dp converted to pixels for this view's display density.
     */
    public final int itemWidth = UiUtils.dip2px(this.getContext(), 30.0F);
    /**
     * Used on every touch to hide the soft keyboard before the index is handled.
     */
    public final InputMethodManager inputMethodManager;

    /**
     * Casts the list's adapter straight to the indexer; if the adapter is null at this point,
     * sectionIndexer stays null and dispatchTouchEvent unwraps it later from a
     * HeaderViewListAdapter.
     */
    public void setListView(PinnedHeaderListView listView) {
        this.listView = listView;
        sectionIndexer = (SectionIndexer) listView.getAdapter();
    }

    public AlphabetIndexControllerWithHeaderView(Context context) {
        super(context);
        initView();
        inputMethodManager = (InputMethodManager) SystemUtils.getSystemService(context, Context.INPUT_METHOD_SERVICE);
    }

    public AlphabetIndexControllerWithHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        inputMethodManager = (InputMethodManager) SystemUtils.getSystemService(context, Context.INPUT_METHOD_SERVICE);
    }


    /**
     * Starts the tip hidden; it becomes visible only while a touch rests on an index child.
     */
    public void setTextView(TextView textView) {
        this.tipView = textView;
        if (this.tipView != null) {
            this.tipView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch on the index closes the keyboard using tipView's window token, so tipView must
        // already be set.
        if (this.inputMethodManager.isActive()) {
            this.inputMethodManager.hideSoftInputFromWindow(this.tipView.getApplicationWindowToken(), 0);
        }

        int childCount = this.getChildCount();
        View firstView = this.getChildAt(0);
        // The first child's height is the boundary: touches at or above it keep index 0.
        int firstHeight = firstView.getMeasuredHeight();
        int index = 0;
        if (event.getY() > firstHeight && firstView instanceof ImageView && childCount == 1) {
            // only the star is shown, so a touch below it is outside every child
            index = childCount;
        } else if (event.getY() > firstHeight) {
            int cellHeight;
            if (firstView instanceof ImageView) {
                // The star image's own height is taken off and the rest is split among the other
                // children, e.g. height 600, star 40 and 15 children give (600 - 40) / 14 = 40 px
                // per cell.
                cellHeight = (this.getMeasuredHeight() - firstHeight) / (childCount - 1);
            } else {
                // Without a star, all children share the height evenly, e.g. 600 / 15 = 40 px.
                cellHeight = this.getMeasuredHeight() / childCount;
            }

            // index of the touched child below the first one
            index = a_2.c((int) event.getY(), firstHeight, cellHeight, 1);
        }

        if (index >= 0 && index < childCount) {
            // Actions 0 and 2 are ACTION_DOWN and ACTION_MOVE; any other action, such as lifting
            // the finger, hides the tip and consumes the event.
            if (event.getAction() != 0 && event.getAction() != 2) {
                this.tipView.setVisibility(View.INVISIBLE);
                return true;
            }

            this.tipView.setVisibility(View.VISIBLE);
            String tipText;
            // The star child has no text, so its label comes from a string resource.
            if (index == 0 && firstView instanceof ImageView) {
                tipText = this.getResources().getString(R.string.poi_one_address_star);
            } else {
                tipText = ((TextView) this.getChildAt(index)).getText().toString();
            }

            this.tipView.setText(tipText);
            if (this.sectionIndexer == null) {
                // The lazy lookup expects the list adapter to be a HeaderViewListAdapter whose
                // wrapped adapter implements SectionIndexer; with no list or adapter the event is
                // left unconsumed.
                if (this.listView != null && this.listView.getAdapter() != null) {
                    this.sectionIndexer = (SectionIndexer) ((HeaderViewListAdapter) this.listView.getAdapter()).getWrappedAdapter();
                } else {
                    this.tipView.setVisibility(View.INVISIBLE);
                    return false;
                }
            }

            // The section number is the character code of the label's first character, e.g. label
            // B gives section 66.
            int listIndex = this.sectionIndexer.getPositionForSection(tipText.toCharArray()[0]);
            if (listIndex != -1) {
                this.selectedPosition = listIndex;
                // A position outside the list's count leaves the list unscrolled and the event
                // unconsumed.
                if (this.selectedPosition >= 0 && this.selectedPosition < this.listView.getCount()) {
                    this.listView.setSelection(this.selectedPosition);
                    return true;
                }

                return false;
            } else {
                int selectedCode = tipText.toCharArray()[0];
                int realIndex;
                do {
                    ++selectedCode;
                    // past 'Z', fall back to the '#' section
                    if (selectedCode > 90) {
                        realIndex = this.sectionIndexer.getPositionForSection(35);
                        break;
                    }

                    realIndex = this.sectionIndexer.getPositionForSection(selectedCode);
                } while (realIndex == -1);

                // If the # section is empty too, the tip is hidden and the touch is not consumed.
                if (realIndex != -1) {
                    this.listView.setSelection(realIndex);
                    return true;
                } else {
                    this.tipView.setVisibility(View.INVISIBLE);
                    return false;
                }
            }
        } else {
            // Touches beyond the last child hide the tip but are still consumed.
            this.tipView.setVisibility(View.INVISIBLE);
            return true;
        }
    }

    /**
     * Adds a group name each time a non-null city's group differs, ignoring case, from the last
     * non-null city's group, so a group split into separate runs appears more than once: groups A,
     * a, B, null, B, A give A, B, A.
     */
    public void generateCityGroupItem(@NonNull ArrayList<RpcCity> citys) {
        this.groupNames.clear();
        RpcCity lastCity = null;
        Iterator its = citys.iterator();

        RpcCity city;
        while (its.hasNext()) {
            city = (RpcCity) its.next();
            if (lastCity == null && city != null) {
                this.groupNames.add(city.group);
            } else if (lastCity != null && city != null && !lastCity.group.equalsIgnoreCase(city.group)) {
                this.groupNames.add(city.group);
            } else {
                // Keeps the previous city as the comparison base, so a null entry or a same-group
                // city does not start a new run.
                city = lastCity;
            }

            lastCity = city;
        }

        // An empty result leaves the existing children in place instead of clearing them.
        if (!CollectionUtil.isEmpty(this.groupNames)) {
            this.removeAllViews();
            String star = this.getContext().getString(R.string.poi_one_address_search_hot_group_name_without_star);
            its = this.groupNames.iterator();

            while (its.hasNext()) {
                String group = (String) its.next();
                // The hot group, matched ignoring case against a string resource, becomes an
                // ImageView, which dispatchTouchEvent recognises when it sits at position 0.
                if (star.equalsIgnoreCase(group)) {
                    ImageView imageView = new ImageView(this.getContext());
                    // -2 is WRAP_CONTENT, so the height follows the image while the width is fixed
                    // to itemWidth.
                    LayoutParams lp = new LayoutParams(this.itemWidth, -2);
                    imageView.setLayoutParams(lp);
                    imageView.setImageResource(com.zenvinia.passenger.sdk.R.drawable.poi_one_address_alpha_star);
                    this.addView(imageView);
                } else {
                    TextView textView = new TextView(this.getContext());
                    LayoutParams layoutParams = new LayoutParams(this.itemWidth, -2);
                    textView.setLayoutParams(layoutParams);
                    // 17 is Gravity.CENTER.
                    textView.setGravity(17);
                    if (!TextUtils.isEmpty(group) && !group.isEmpty()) {
                        // Only the first character is shown, e.g. Hot becomes H;
                        // dispatchTouchEvent later reads that same character as the section code.
                        textView.setText(group.substring(0, 1));
                    } else {
                        textView.setText(group);
                    }

                    // The single-argument setTextSize is in sp.
                    textView.setTextSize(12.0F);
                    this.addView(textView);
                }
            }
        }
    }

    /**
     * Called from both constructors: vertical stacking, centred children and WRAP_CONTENT (-2) in
     * both directions.
     */
    public void initView() {
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(17);
        this.setLayoutParams(layoutParams);
    }

}
