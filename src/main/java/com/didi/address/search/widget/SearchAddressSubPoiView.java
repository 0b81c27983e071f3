/*
 * Shows up to six secondary POI entries in a grid of two rows with three cells each. fillData
 * first hides every cell and divider. It then reveals one cell per entry, picks each cell's
 * rounded background from how many cells share its row, sizes the rows from the screen width, and
 * binds each entry's tag, name and click handler. The list passed to fillData is kept and saved
 * with the instance state, so restoring the view calls fillData again and rebuilds the same grid.
 */
package com.didi.address.search.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.address.R;
import com.didi.address.fastframe.CollectionUtil;
import com.sdk.poibase.PoiBaseLog;
import com.didi.nav.driving.common.util.UiUtils;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfoTag;

import java.util.ArrayList;

/**
 *
 * 联想页二级诱导组件
 */
public class SearchAddressSubPoiView extends LinearLayout {


    /**
     * Last list handed to fillData, including null; onSaveInstanceState saves this reference.
     */
    public ArrayList<RpcPoi> poiList;

    public OnItemClickListener onItemClickListener;

    public final ViewGroup topRow; // 第一排布局容器
    public final ViewGroup bottomRow;// 第二排布局容器
    public final RelativeLayout topLeftItem; // 第一排左边po
    public final RelativeLayout bottomMiddleItem; // 第二排中间po

    public final RelativeLayout topMiddleItem; // 第一排中间po

    public final RelativeLayout bottomLeftItem; // 第二排左边po

    public final RelativeLayout topRightItem; // 第一排右边po


    public final RelativeLayout bottomRightItem; // 第二排右边po
    /**
     * Divider to the left of each cell, in the cell order used by fillData. Entries 0 and 3 are
     * null because a row's left cell has no divider, so index i here pairs with cell i.
     */
    public final ArrayList<View> lineViews;

    /**
     * From the showSubPoiView attribute, default true; when false, the tag and suggestion labels
     * stay hidden, but names and clicks are still bound.
     */
    public final boolean showSubPoi;//是否要展示二级诱导

    /**
     * From the showExtraDistance attribute, default 0, in dp; getItemWidth converts it to pixels
     * and subtracts it.
     */
    public final int extraDistance; // 真正能展示文字的那部分距离要扣除的

    /**
     * Background sets indexed by the number of cells a row shows, minus one: one cell uses the
     * common selector, two use left and right, and three use left, middle and right.
     */
    public final int[][] backgroundResIds = new int[][]{
            {R.drawable.address_search_sub_item_common_selector},
            {R.drawable.address_search_sub_item_left_selector,R.drawable.address_search_sub_item_right_selector},
            {R.drawable.address_search_sub_item_left_selector,R.drawable.address_search_sub_item_middle_selector,R.drawable.address_search_sub_item_right_selector}};

    public SearchAddressSubPoiView(Context context) {
        this(context, null);
    }

    public SearchAddressSubPoiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SubPoiView);
        showSubPoi = typedArray.getBoolean(R.styleable.SubPoiView_showSubPoiView, true);
        extraDistance = typedArray.getInteger(R.styleable.SubPoiView_showExtraDistance, 0);
        setOrientation(LinearLayout.VERTICAL);
        // Both rows reuse the same child ids, so each cell and divider is looked up inside its row
        // rather than from the root.
        View view = LayoutInflater.from(context).inflate(R.layout.address_search_sub_poi, this);
        bottomRow = view.findViewById(R.id.tv_bottom_row);
        topRow = view.findViewById(R.id.tv_top_row);
        topLeftItem = view.findViewById(R.id.tv_top_row).findViewById(R.id.tv_left);
        topMiddleItem = view.findViewById(R.id.tv_top_row).findViewById(R.id.tv_middle);
        topRightItem = view.findViewById(R.id.tv_top_row).findViewById(R.id.tv_right);
        bottomLeftItem = view.findViewById(R.id.tv_bottom_row).findViewById(R.id.tv_left);
        bottomMiddleItem = view.findViewById(R.id.tv_bottom_row).findViewById(R.id.tv_middle);
        bottomRightItem = view.findViewById(R.id.tv_bottom_row).findViewById(R.id.tv_right);
        lineViews = new ArrayList<>();
        // Placeholder that keeps indices aligned with the cells; fillData's null checks skip it.
        lineViews.add(null);
        lineViews.add(view.findViewById(R.id.tv_top_row).findViewById(R.id.poi_row_line1));
        lineViews.add(view.findViewById(R.id.tv_top_row).findViewById(R.id.poi_row_line2));
        lineViews.add(null);
        lineViews.add(view.findViewById(R.id.tv_bottom_row).findViewById(R.id.poi_row_line1));
        lineViews.add(view.findViewById(R.id.tv_bottom_row).findViewById(R.id.poi_row_line2));
    }

    /**
     * Width of one cell: the screen width less 36dp, 12dp of gaps and extraDistance dp, split
     * three ways. Example: a 1080px screen at density 3 with extraDistance 0 gives (1080 - 108 -
     * 36 - 0) / 3 = 312px.
     */
    private int getItemWidth() {
        int screenWidth = UiUtils.getScreenWidth(getContext());
        int dip = UiUtils.dip2px(getContext(), 36);
        int space = UiUtils.dip2px(getContext(), 12);//中间间距直接按12计算的
        int extra = UiUtils.dip2px(getContext(), extraDistance);
        return (screenWidth - dip- space -extra) / 3;
    }

    //填充poi数据
    public void fillData(final ArrayList<RpcPoi> poiList) {
        // Stored before the empty check, so a null or empty list is also what gets saved, and
        // restoring it hides the view again.
        this.poiList = poiList;
        if (poiList == null || poiList.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        final ArrayList<RelativeLayout> rlList = new ArrayList<>();
        rlList.add(topLeftItem);
        rlList.add(topMiddleItem);
        rlList.add(topRightItem);
        rlList.add(bottomLeftItem);
        rlList.add(bottomMiddleItem);
        rlList.add(bottomRightItem);
        int rlSize = rlList.size();
        int dataSize = poiList.size();

        try {
            // Reset everything first; otherwise a call with fewer entries would keep cells and
            // dividers from the previous call.
            for (int i = 0; i < lineViews.size(); i++) {
                if (lineViews.get(i) != null) {
                    lineViews.get(i).setVisibility(GONE);
                }
            }

            for (int i = 0; i < rlList.size(); i++) {
                rlList.get(i).setVisibility(View.GONE);
            }
            //完整列
            int fullRow= Math.min(dataSize, rlSize) / 3;
            // Entries beyond six are ignored. fullRow counts rows with all three cells, and
            // fillRow counts the cells of a partial last row. Example: 5 entries give fullRow 1
            // and fillRow 2, so cells 0 to 2 get left, middle and right backgrounds and cells 3
            // and 4 get left and right from backgroundResIds[1].
            int fillRow = Math.min(dataSize, rlSize) % 3;
            int itemWidth = getItemWidth();
            for (int i = 0; i < fullRow*3; i++) {
                if (lineViews.get(i) != null) {
                    lineViews.get(i).setVisibility(VISIBLE);
                }
                rlList.get(i).setVisibility(VISIBLE);
                rlList.get(i).setBackgroundResource(backgroundResIds[2][i%3]);
            }
            for (int i = 0; i < fillRow; i++) {
                if (lineViews.get(fullRow*3+i) != null) {
                    lineViews.get(fullRow*3+i).setVisibility(VISIBLE);
                }
                rlList.get(fullRow*3+i).setVisibility(VISIBLE);
                // The partial row chooses its background set by its own cell count, fillRow - 1,
                // and i % 3 stays below fillRow, so the index is in range.
                rlList.get(fullRow*3+i).setBackgroundResource(backgroundResIds[fillRow-1][i%3]);
            }

            MarginLayoutParams bottomLp = (MarginLayoutParams) bottomRow.getLayoutParams();
            bottomLp.topMargin = UiUtils.dip2px(getContext(), 6);
            // Row widths are whole multiples of itemWidth. With two full rows, both rows are three
            // cells wide. With no full row, only the top row is sized, to fillRow cells. With one
            // full row, the top row is three cells wide and the bottom row fillRow cells, which is
            // 0 for exactly three entries, when the bottom row is hidden anyway.
            if (fullRow>=2){
                topRow.setLayoutParams(new LayoutParams(itemWidth*3, ViewGroup.LayoutParams.WRAP_CONTENT));
                bottomLp.width = itemWidth*3;
                bottomRow.setLayoutParams(bottomLp);
            }else if (fullRow==0) {
                topRow.setLayoutParams(new LayoutParams(itemWidth*fillRow, ViewGroup.LayoutParams.WRAP_CONTENT));
            }else{
                topRow.setLayoutParams(new LayoutParams(itemWidth*3*fullRow, ViewGroup.LayoutParams.WRAP_CONTENT));
                bottomLp.width = itemWidth*fillRow;
                bottomRow.setLayoutParams(bottomLp);
            }
        }catch (Exception e){
            PoiBaseLog.e("SearchAddressSubPoiView", "fillTextViewRes e = " + e);
        }

        SpannableStringBuilder displayNameBuilder = new SpannableStringBuilder();
        // Visits all six cells; cells without an entry only lose their click handler, since they
        // were hidden above.
        for (int i = 0; i < rlSize; i++) {
            RelativeLayout rl = rlList.get(i);
            if (i <= dataSize - 1) {
                final RpcPoi poi = poiList.get(i);
                TextView tv_tag = rl.findViewById(R.id.sub_item_tag);
                TextView tv_suggest_text = rl.findViewById(R.id.sub_item_suggest_text);
                // Only the first poi_tag is read. Type "2" fills the tag label, type "3" fills the
                // suggestion label with optional text and background colors, and any other type
                // hides that label.
                if (showSubPoi && poi != null && poi.base_info != null) {
                    ArrayList<RpcPoiBaseInfoTag> childTagList = poi.base_info.poi_tag;
                    if (childTagList != null && !childTagList.isEmpty()) {
                        RpcPoiBaseInfoTag rpcPoiBaseInfoTag = poi.base_info.poi_tag.get(0);
                        if ("2".equals(rpcPoiBaseInfoTag.type)) {
                            tv_tag.setText(rpcPoiBaseInfoTag.name);
                            tv_tag.setVisibility(VISIBLE);
                        } else {
                            tv_tag.setVisibility(GONE);
                        }
                        if ("3".equals(rpcPoiBaseInfoTag.type)) {
                            tv_suggest_text.setText(rpcPoiBaseInfoTag.name);
                            if (!TextUtils.isEmpty(rpcPoiBaseInfoTag.contentColor)) {
                                tv_suggest_text.setTextColor(Color.parseColor(rpcPoiBaseInfoTag.contentColor));
                            }
                            if (!TextUtils.isEmpty(rpcPoiBaseInfoTag.backgroundColor)) {
                                // mutate gives this view its own drawable state, so recoloring
                                // leaves other views that share the background resource unchanged.
                                GradientDrawable mDrawable = (GradientDrawable) tv_suggest_text.getBackground().mutate();
                                mDrawable.setColor(Color.parseColor(rpcPoiBaseInfoTag.backgroundColor));
                            }
                            tv_suggest_text.setVisibility(VISIBLE);
                        } else {
                            tv_suggest_text.setVisibility(GONE);
                        }
                    } else {
                        tv_tag.setVisibility(GONE);
                        tv_suggest_text.setVisibility(GONE);
                    }
                } else {
                    tv_tag.setVisibility(GONE);
                    tv_suggest_text.setVisibility(GONE);
                }

                TextView tv_content = rl.findViewById(R.id.sub_item_content);
                // One builder serves every cell, so its text and spans are reset first.
                displayNameBuilder.clear();
                displayNameBuilder.clearSpans();
                if (poi != null && poi.base_info !=null && !TextUtils.isEmpty(poi.base_info.displayname)) {
                    displayNameBuilder.append(poi.base_info.displayname);
                    // The display name is drawn at 12dp. A first poi_tag_select entry adds a space
                    // and its name at 10dp in the sub-POI text color. Without a display name the
                    // cell text is empty, even if that tag exists.
                    displayNameBuilder.setSpan(new AbsoluteSizeSpan(UiUtils.dip2px(tv_content.getContext(), 12)), 0, poi.base_info.displayname.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    if(!CollectionUtil.isEmpty(poi.base_info.poi_tag_select) && poi.base_info.poi_tag_select.get(0) != null){
                        displayNameBuilder.append(" ");
                        displayNameBuilder.append(poi.base_info.poi_tag_select.get(0).name);
                        displayNameBuilder.setSpan(new AbsoluteSizeSpan(UiUtils.dip2px(tv_content.getContext(), 10)), poi.base_info.displayname.length(), displayNameBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        displayNameBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.search_sub_poi_text_color)), poi.base_info.displayname.length(), displayNameBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
                tv_content.setText(displayNameBuilder);


                // index is both the cell position and the entry's position in poiList; poi may be
                // null and is passed on as is.
                final int index = i;
                rl.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(poi, index);
                        }
                    }
                });
            } else {
                rl.setOnClickListener(null);
            }
        }
        // The bottom row is shown only for four or more entries.
        bottomRow.setVisibility(dataSize > 3 ? VISIBLE : GONE);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a SavedState carries a list; any other state goes straight to the superclass.
        if (state instanceof SavedState) {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            fillData(ss.poiList);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    public static class SavedState extends BaseSavedState {

        public ArrayList<RpcPoi> poiList;

        /**
         * Constructor called from {@link #CREATOR}
         */
        public SavedState(Parcel source) {
            super(source);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The list is written after the superclass state, and createFromParcel reads it back
            // in that order; writing requires every element to be Serializable.
            out.writeSerializable(poiList);
        }

        /**
         * Constructor called by derived classes when creating their SavedState objects
         *
         * @param superState The state of the superclass of this view
         */
        public SavedState(Parcelable superState) {
            super(superState);
        }


        @SuppressWarnings("WeakerAccess") /* Creator looked up reflectively */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                SavedState savedState = new SavedState(in);
                savedState.poiList = (ArrayList<RpcPoi>) in.readSerializable();
                return savedState;
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // Saves the reference from the last fillData call, or null if fillData was never called.
        savedState.poiList = poiList;
        return savedState;
    }

    public void setOnItemClickLister(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {

        /**
         * index runs from 0 to 5 in top-row-then-bottom-row order; poi may be null.
         */
        void onItemClick(RpcPoi poi, int index);
    }
}
