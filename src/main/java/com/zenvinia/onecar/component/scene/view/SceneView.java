/*
 * Shows scene items as a horizontally scrolling row of tabs, one per item and titled by its
 * sceneId, with edge masks and a red-dot marker. setSceneConfig copies the items, resolves the
 * selected and red-dot indexes, and rebuilds the row. The rebuild measures each tab to record its
 * start offset and how far the row can scroll. A tab click is throttled and tracked, then either
 * handed to the intercept callback or made the new selection. A new selection restyles the tabs,
 * reports the choice and scrolls it toward the middle, with scrolls delayed by 200 ms.
 */
package com.zenvinia.onecar.component.scene.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.Utils;
import com.didi.sdk.util.WindowUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.zenvinia.onecar.component.scene.model.SceneConfig;
import com.zenvinia.onecar.component.scene.model.SceneItem;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.onecar.utils.OmegaUtils;
import com.zenvinia.rider.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SceneView extends LinearLayout implements View.OnClickListener, ISceneView {

    private View rootView;
    private CustomHorizontalScrollView scrollView;
    private LinearLayout contentLayout;

    private SceneItemClickListener itemClickListener;
    private int itemMargin;
    private int contentMargin;
    /**
     * Holds a copy of the configured items. A tab's tag is its index here.
     */
    private ArrayList<SceneItem> sceneItems = new ArrayList<SceneItem>();

    private ImageView leftMask;
    private ImageView rightMask;
    private int spaceValue;

    /**
     * Start x of each tab within the row, as the sum of the measured widths of the tabs before it.
     */
    private int[] cellOffsets;
    /**
     * Index of the tab currently drawn as selected, in bold. onClick compares against it and
     * updateSelection replaces it.
     */
    private int selectedPosition = 0;

    /**
     * Logical selection, set from the config or a click. getCurrentSceneItem and reporting read
     * it.
     */
    private int currentIndex = 0;

    /**
     * Index of the tab showing the red dot, or -1 for none.
     */
    private int redDotIndex = -1;

    private int availableWidth = 0;
    private int totalWidth = 0;
    /**
     * How far the row can scroll before its end is reached. It is zero or negative when every tab
     * fits.
     */
    private int maxScrollX = 0;
    private int scrollTarget  = 0;

    public SceneView(Context context) {
        this(context, null);
    }

    public SceneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SceneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflating with this view as parent attaches the layout directly, so the child views
        // below can be found.
        rootView = inflate(context, R.layout.oc_form_scene_layout, this);

        scrollView = (CustomHorizontalScrollView) findViewById(R.id.oc_form_scene_scrollview);
        contentLayout = (LinearLayout) findViewById(R.id.oc_form_scene_content_layout);
        leftMask = (ImageView) findViewById(R.id.oc_form_scene_left_mask);
        rightMask = (ImageView) findViewById(R.id.oc_form_scene_right_mask);


        // The spacing comes from the view's styled attribute, falling back to a dimension resource
        // when it is not set.
        TypedArray a = context.obtainStyledAttributes(attrs, com.zenvinia.passenger.R.styleable.OptionTableView, 0, 0);
        spaceValue = a.getDimensionPixelSize(com.zenvinia.passenger.R.styleable.OptionTableView_option_space_value,
                getResources().getDimensionPixelSize(R.dimen.oc_form_scene_space_value));
        a.recycle();

        itemMargin = getResources().getDimensionPixelSize(R.dimen.oc_form_scene_item_margin);

        scrollView.setScrollViewListener(new CustomHorizontalScrollView.ScrollListener() {
            @Override
            public void onScrolled(View scrollView, int x, int y, int oldx, int oldy) {
                // The right mask shows while more content lies to the right, and the left one once
                // the row has moved off its start.
                if (x < maxScrollX) {
                    rightMask.setVisibility(VISIBLE);
                } else {
                    rightMask.setVisibility(GONE);
                }
                if(x > 0 ){
                    leftMask.setVisibility(VISIBLE);
                } else {
                    leftMask.setVisibility(GONE);
                }
            }
        });
        rightMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the right mask jumps straight to the far end.
                scrollView.scrollTo(maxScrollX, 0);
            }
        });
        contentMargin = getResources().getDimensionPixelSize(R.dimen.oc_form_content_margin);
    }

    public void setSceneConfig(SceneConfig sceneConfig) {
        sceneItems.clear();
        // Copied, so later changes to the config's list do not alter the tabs shown.
        sceneItems.addAll(sceneConfig.items);

        if (sceneItems.size() == 0) {
            currentIndex = 0;
        } else {
            // The lookups match item.key against the config keys. A missing red-dot key leaves
            // redDotIndex at -1.
            currentIndex = sceneConfig.indexOfItemKey(sceneConfig.selectedSceneId);
            redDotIndex = sceneConfig.indexOfItemKey(sceneConfig.redDotSceneId);
            // if selected sceneId not exist, select first item
            if (currentIndex == -1) {
                currentIndex = 0;
            }
        }
        rebuildItems();

    }


    public SceneItem getCurrentSceneItem() {
        // Returns null for an empty list or an out-of-range index instead of throwing.
        if (sceneItems == null || currentIndex < 0 || currentIndex >= sceneItems.size()) {
            return null;
        }
        return sceneItems.get(currentIndex);
    }

    private void rebuildItems() {
        // Old tabs are removed first, so an empty list or a failed check below leaves the row
        // empty.
        contentLayout.removeAllViews();
        if (sceneItems == null || sceneItems.size() == 0) {
            return;
        }

        for (SceneItem sceneItem : sceneItems) {
            // Every item needs a sceneId because it becomes the tab title. A single empty one
            // aborts the whole rebuild with an exception.
            if (TextUtil.isEmpty(sceneItem.sceneId)) {
                throw new IllegalArgumentException("setData() The data is empty");
            }
        }
        int windowWidth = WindowUtil.getWindowWidth(this.getContext());
        layoutItems(windowWidth);
    }

    private void reportSceneSelection() {
        if (sceneItems == null || sceneItems.size() == 0) {
            return;
        }

        SceneItem sceneItem = getCurrentSceneItem();
        if (sceneItem != null) {
            // Sets a global analytics value so later events carry the current scene.
            OmegaSDK.putGlobalKV("g_SceneId", sceneItem.sceneId);
        }

        ArrayList<SceneItem> sceneItems = this.sceneItems;
        int currentPos = currentIndex;
        if (sceneItems == null || currentPos >= sceneItems.size()
                || currentPos < 0) {
            return;
        }

        // Joins ids with a leading pipe each: items a and b give "|a|b", and substring(1) below
        // sends "a|b".
        StringBuilder builder = new StringBuilder();
        for (SceneItem item : sceneItems) {
            builder.append("|");
            builder.append(item.sceneId);
        }

        if (builder.length() <= 0) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("select_scene_id", sceneItems.get(currentPos).sceneId);
        params.put("all_scene_ids", builder.substring(1, builder.length()));
        OmegaUtils.trackEventWithProperties("requireDlg_tab_sw", null, params);
    }

    private void layoutItems(int windowWidth) {
        // The space the row can show: window width minus this view's padding, both content margins
        // and a fixed 16.
        availableWidth = windowWidth
                - getPaddingRight() - getPaddingLeft()
                - 2 * contentMargin - 16;

        ArrayList<SceneItem> sceneShowItems = new ArrayList<SceneItem>(sceneItems);

        int size = sceneShowItems.size();
        totalWidth = 0;
        scrollTarget = 0;
        cellOffsets = new int[size];
        for (int i = 0; i < size; i++) {
            // Each offset is recorded before the tab's width is added. For widths 200 and 300 the
            // offsets are 0 and 200, and totalWidth ends at 500.
            cellOffsets[i] = totalWidth;
            String title = sceneShowItems.get(i).sceneId;
            View sceneItem = createItemView(i,size,title);
            sceneItem.setTag(i);
            contentLayout.addView(sceneItem);
            // Unspecified specs give each tab its natural width.
            sceneItem.measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
            totalWidth += MeasureSpec.getSize(sceneItem.getMeasuredWidth());
            this.measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));

            if (currentIndex == i) {
                selectedPosition = i;
                sceneItem.setSelected(true);
                TextView titleTextView = (TextView) sceneItem.findViewById(R.id.oc_form_scene_item_title);
                titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // At this point totalWidth is the selected tab's right edge. With availableWidth
                // 1000 and that edge at 1400, the target is 900, clamped later to maxScrollX.
                if (totalWidth > availableWidth) {
                    scrollTarget = totalWidth - availableWidth / 2;
                }
            }
        }
        // 待滚动距离
        maxScrollX = totalWidth - availableWidth - this.getContext().getResources().getDimensionPixelSize(R.dimen.oc_dp_4);
        // The right mask shows only when the row overflows and the view is not already at its end.
        if (maxScrollX > 0 && scrollView.getScrollX() < maxScrollX) {
            rightMask.setVisibility(View.VISIBLE);
        } else {
            rightMask.setVisibility(View.GONE);
        }
        if (scrollTarget > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (scrollTarget >= maxScrollX) {
                        rightMask.setVisibility(View.GONE);
                    }
                    // The target is capped at maxScrollX so the row never scrolls past its end.
                    scrollView.scrollTo(scrollTarget > maxScrollX ? maxScrollX : scrollTarget, 0);
                }
            }, 200);
        }
    }

    private View createItemView(int i,int size,String title){
        // Inflated without a parent. The caller adds it to contentLayout.
        View view = View.inflate(getContext(),R.layout.oc_form_scene_item,null);
        final TextView tv = (TextView) view.findViewById(R.id.oc_form_scene_item_title);
        tv.setText(title);
        View redDot = view.findViewById(R.id.oc_item_secne_reddot);
        // Only the tab at redDotIndex shows the dot.
        redDot.setVisibility((i == redDotIndex) ? View.VISIBLE : View.GONE);
        view.setOnClickListener(this);
        // The first tab gets a narrow left edge and the last a narrow right edge, in dp converted
        // to pixels. A lone tab takes only the first-tab padding.
        if(i == 0){
            view.setPadding(WindowUtil.dip2px(getContext(),2),0,WindowUtil.dip2px(getContext(),5),0);
        }
        else if(i == size -1){
            view.setPadding(WindowUtil.dip2px(getContext(),5),0,WindowUtil.dip2px(getContext(),2),0)  ;
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        try {
            // 限流
            if (Utils.isFastDoubleClick()) {
                return;
            }

            // The tag holds the index set in layoutItems.
            Integer position = (Integer) view.getTag();

            SceneItem fromItem = getCurrentSceneItem();
            Map<String, Object> params = new HashMap<>();
            if (fromItem != null) {
                params.put("from_scene_id", fromItem.sceneId);
            }
            // The click is tracked before the same-tab check, so tapping the selected tab is still
            // recorded.
            params.put("select_scene_id", sceneItems.get(position).sceneId);
            OmegaUtils.trackEventWithMap("requireDlg_tab_ck", params);

            if (position == selectedPosition) {
                return;
            }

            SceneItem item = sceneItems.get(position);
            if (item == null) {
                return;
            }

            // The red dot is hidden on any click past this point, including intercepted ones.
            View redDot = view.findViewById(R.id.oc_item_secne_reddot);
            redDot.setVisibility(View.GONE);

            // Intercepted items keep the current selection. The listener's return value is not
            // used.
            if (item.interceptClick) {
                if (itemClickListener != null) {
                    itemClickListener.onSceneItemIntercept(item);
                }
                return;
            }

            // currentIndex must change before reporting, since reportSceneSelection reads it.
            currentIndex = position;
            reportSceneSelection();
            updateSelection(selectedPosition, position, view);

            // call callback
            if (itemClickListener != null) {
                itemClickListener.onSceneItemClick(position, item);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            LogUtil.logDebug("SceneView OnClick Error " + e.getMessage());
        }
    }

    private void updateSelection(int oldPosition, int newPosition, View selectView) {
        if (oldPosition == newPosition) {
            return;
        }
        int child = contentLayout.getChildCount();
        // Tabs are matched by their tag rather than child order. Only the old and new tabs are
        // restyled.
        for (int childCount = 0; childCount < child; childCount++) {
            View view = contentLayout.getChildAt(childCount);
            if (view == null) {
                continue;
            }
            Integer position = (Integer) view.getTag();
            if (position.intValue() == oldPosition) {
                TextView tv = (TextView) view.findViewById(R.id.oc_form_scene_item_title);
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                view.setSelected(false);
            } else if (position.intValue() == newPosition) {
                view.setSelected(true);
                TextView tv = (TextView) view.findViewById(R.id.oc_form_scene_item_title);
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }
        selectedPosition = newPosition;

        // 滚动机制
        scrollToItem(newPosition);
    }

    private void scrollToItem(final int newPosition) {
        // Centers the tab's start offset: an offset of 800 with availableWidth 1000 gives 300.
        // Negative results become 0, and the delayed run caps the target at maxScrollX.
        int target = cellOffsets[newPosition];
        target = target - availableWidth / 2;
        if (target < 0) {
            target = 0;
        }
        // This final local shadows the field, so the delayed scroll uses this value.
        final int scrollTarget = target;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scrollTarget >= maxScrollX) {
                    rightMask.setVisibility(View.GONE);
                }
                scrollView.scrollTo(scrollTarget > maxScrollX ? maxScrollX : scrollTarget, 0);
            }
        }, 200);
    }

    //选中
    private void setCurrentSelect(int defSelect) {
        this.currentIndex = defSelect;
        // The old selection is cleared through selectedPosition.
        View view = contentLayout.getChildAt(currentIndex);
        updateSelection(selectedPosition, defSelect, view);
    }


    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
        SystemUtils.log(Log.ERROR, "ldx", "onPopulate Accessibility event ... ", null);
    }

    public void  setOnSceneClickListener(SceneItemClickListener listener){
        this.itemClickListener=listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void setRootViewBackground(Drawable background) {
        rootView.setBackground(background);
    }


    public void setLeftMaskDrawable(int ResId) {
        leftMask.setImageResource(ResId);
    }

    public void setRightMaskDrawable(int ResId) {
        rightMask.setImageResource(ResId);
    }

    @Override
    public View getView() {
        return this;
    }
}
