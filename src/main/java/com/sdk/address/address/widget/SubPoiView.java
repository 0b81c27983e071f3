/*
 * Builds one small text label per sub-place in a horizontal row. A click on a label reports that
 * sub-place and its index to up to two listeners. One listener is set on its own, and the other
 * arrives with the data through fillData or bindSubPois.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.poibase.model.RpcPoi;

import java.util.List;

/** The sub-places of a place (gates, terminals ...), one tappable label each, in a row. */
public class SubPoiView extends LinearLayout {
    public interface OnItemClickListener {
        void onItemClick(RpcPoi subPoi, int subPosition);
    }

    /**
     * Both listeners are read when a label is clicked, not when it is built, so replacing either
     * one also affects labels already shown.
     */
    private OnItemClickListener onItemClickListener;
    private OnSubViewClickListener onSubViewClickListener;

    public SubPoiView(Context context) {
        this(context, null);
    }

    public SubPoiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnItemClickLister(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setSubPoiList(List<RpcPoi> subPois) {
        // Old labels are cleared first, so each call replaces the row instead of appending to it.
        // A null list leaves the row empty.
        removeAllViews();
        if (subPois == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < subPois.size(); i++) {
            final RpcPoi poi = subPois.get(i);
            // A skipped entry still uses up its index, so position always matches the index in the
            // input list. For example, [null, A] gives A position 1.
            if (poi == null || poi.base_info == null) {
                continue;
            }
            final int position = i;
            TextView label = new TextView(getContext());
            label.setText(poi.base_info.displayname);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // The label gets 6 dp of padding on the sides and half that on top and bottom. At
            // density 2.0 that is 12 px and 6 px; the int cast drops any fraction.
            int pad = (int) (6 * density);
            label.setPadding(pad, pad / 2, pad, pad / 2);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(poi, position);
                    }
                    if (onSubViewClickListener != null) {
                        onSubViewClickListener.onItemClick(poi, position);
                    }
                }
            });
            addView(label);
        }
    }

    /**
     * The listener is stored before the labels are built. The listener set through
     * setOnItemClickLister is kept.
     */
    public void fillData(List<RpcPoi> subPois, OnSubViewClickListener listener) {
        onSubViewClickListener = listener;
        setSubPoiList(subPois);
    }

    public void bindSubPois(List<RpcPoi> subPois, OnSubViewClickListener listener) {
        fillData(subPois, listener);
    }
}
