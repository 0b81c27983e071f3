/*
 * Draws a vertical strip of city group letters beside a PinnedHeaderListView and turns touches on
 * it into list jumps. updateGroups rebuilds one child per run of equal group names, using a star
 * image for the hot group. dispatchTouchEvent maps the touch's y position to a child, shows its
 * text in the overlay TextView and asks the list adapter's SectionIndexer for the matching row.
 * setTextView must be called before any touch, and the strip needs at least one child, since touch
 * handling reads both without null checks.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.rider.R;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.UiUtils;
import com.sdk.poibase.model.city.RpcCity;

import java.util.ArrayList;

public class AlphabetIndexControllerWithHeaderView extends LinearLayout {

    /**
     * Overlay showing the touched letter; hidden while no touch is in progress.
     */
    private TextView showClickTextView=null;
    private PinnedHeaderListView listView =null;
    /**
     * Taken from the list adapter, unwrapping a HeaderViewListAdapter; if still null at touch time
     * it is looked up again.
     */
    private SectionIndexer sectionIndexer = null;
    /**
     * Last list position found by a direct section match; -1 until one is found.
     */
    private int clickedIndex=-1;
    private ArrayList<String> groupNames = new ArrayList<>();
    /**
     * Width of each letter cell: 12dp in pixels.
     */
    private int letterWidth = UiUtils.dipToPx(getContext(), 12.0F);
    private InputMethodManager imm ;


    public AlphabetIndexControllerWithHeaderView(Context context) {
        super(context);
        init();

        imm = (InputMethodManager) SystemUtils.getSystemService(context, Context.INPUT_METHOD_SERVICE);
    }

    public AlphabetIndexControllerWithHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

        imm = (InputMethodManager) SystemUtils.getSystemService(context, Context.INPUT_METHOD_SERVICE);

    }

    private void init() {
        LinearLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(lp);
    }

    /**
     * Throws ClassCastException if the adapter, once unwrapped, does not implement SectionIndexer;
     * a null adapter leaves the indexer null for the touch handler to resolve.
     */
    public void setListView(PinnedHeaderListView _list) {
        listView = _list;
        sectionIndexer = (SectionIndexer)(_list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) _list.getAdapter()).getWrappedAdapter() : _list.getAdapter());
    }

    /**
     * Keeps a group name whenever it differs, ignoring case, from the last kept city's group, so
     * groups A, A, B, A give A, B, A; null cities are skipped.
     */
    public final void updateGroups(@NonNull ArrayList<RpcCity> datas) {
        groupNames.clear();

        RpcCity lastRpcCity = null;
        for (RpcCity rpcCity : datas) {
            if (lastRpcCity == null && rpcCity != null) {
                groupNames.add(rpcCity.group);
            } else {
                if (lastRpcCity == null || rpcCity == null || lastRpcCity.group.equalsIgnoreCase(rpcCity.group)) {
                    continue;
                }
                groupNames.add(rpcCity.group);
            }

            lastRpcCity = rpcCity;
        }

        // An empty result returns before removeAllViews, so the previous strip stays on screen.
        if(CollectionUtil.isEmpty(groupNames)){
            return;
        }

        removeAllViews();
        for (String groupName : groupNames) {
            // The hot group is drawn as a star image instead of a letter.
            if(getContext().getString(R.string.poi_one_address_search_hot_group_name_without_star).equalsIgnoreCase(groupName)){
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(new LayoutParams(letterWidth,LayoutParams.WRAP_CONTENT));
                imageView.setImageResource(R.drawable.poi_one_address_alpha_star);
                addView(imageView);
            } else {
                TextView textView = new TextView(getContext());
                textView.setLayoutParams(new LayoutParams(letterWidth,LayoutParams.WRAP_CONTENT));
                textView.setGravity(Gravity.CENTER);
                textView.setText(groupName);
                textView.setTextSize(12.0F);
                addView(textView);
            }
        }
    }

    public void setTextView(TextView _sbval) {
        showClickTextView = _sbval;
        if(showClickTextView != null){
            showClickTextView.setVisibility(GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the soft keyboard on every touch event that reaches the strip.
        if(imm.isActive()) {
            imm.hideSoftInputFromWindow(showClickTextView.getApplicationWindowToken(), 0);
        }

        final int count = getChildCount();
        int position = 0;

        View childView = getChildAt(0);
        int firstHeight = childView.getMeasuredHeight();

        int stardLetter = firstHeight;
        int itemHegiht;

        if(ev.getY() > firstHeight && childView instanceof ImageView && count == 1) {
            // only the star is shown, so a touch below it is outside every child
            position = count;
        } else if(ev.getY() > firstHeight) {
            if (childView instanceof ImageView) {
                // With a star on top, the rest of the height is shared by the other count-1 cells;
                // for example height 500, star 60 and four letters give 110 each, so y 300 maps to
                // (300-60)/110+1 = 3.
                itemHegiht = (getMeasuredHeight() - firstHeight) / (count - 1);
            } else {
                // Without a star every cell gets height/count; for example 500/5 = 100, so y 250
                // maps to (250-100)/100+1 = 2.
                itemHegiht = getMeasuredHeight() / (count);
            }
            position = ((int) ev.getY() - stardLetter) / itemHegiht + 1;
        } else {
            position = 0;
        }

        // Touches outside every cell hide the overlay but are still consumed.
        if (position < 0 || position >= count) {
            showClickTextView.setVisibility(INVISIBLE);
            return true;
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
            showClickTextView.setVisibility(VISIBLE);

            String str;
            if(position == 0 && childView instanceof ImageView){
                str = getResources().getString(R.string.poi_one_address_star);
            } else {
                str = ((TextView) getChildAt(position)).getText().toString();
            }

            showClickTextView.setText(str);

            if (sectionIndexer == null) {
                if(listView != null && listView.getAdapter() != null) {
                    // The late lookup casts the adapter to HeaderViewListAdapter, so a plain
                    // adapter throws ClassCastException here.
                    sectionIndexer = (SectionIndexer) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
                } else {
                    showClickTextView.setVisibility(INVISIBLE);
                    return false;
                }

            }

            // The section asked for is the char code of the text's first character.
            int top = sectionIndexer.getPositionForSection(str.toCharArray()[0]);

            if (top != -1) {
                clickedIndex = top;

            } else {

                // No section for this letter: try the following letters, past 'Z' fall back to '#'
                int index = 0;
                do {
                    index++;
                    int sectionNum = str.toCharArray()[0] + index;
                    if (sectionNum > 90) {
                        top = sectionIndexer.getPositionForSection('#');
                        break;
                    } else {
                        top = sectionIndexer.getPositionForSection(sectionNum);
                    }
                } while (top == -1);

                // A match found this way selects the row and returns at once, leaving clickedIndex
                // unchanged.
                if(top != -1){
                    listView.setSelection(top);
                    return true;
                } else {
                    showClickTextView.setVisibility(INVISIBLE);
                    return false;
                }
            }

            // Guards against a position outside the list's current count before selecting it.
            if (clickedIndex >= 0 && clickedIndex < listView.getCount()) {
                listView.setSelection(clickedIndex);
            } else {
                return false;
            }
        } else {
            // Up and cancel events hide the overlay.
            showClickTextView.setVisibility(INVISIBLE);
        }
        // super is never called, so children of the strip never receive touch events.
        return true;
    }


}
