/*
 * A single ETA label. It inflates a layout holding a route label, an ETA number and a minute text,
 * and registers an ItemClickListener on itself so taps report this item and its route detail.
 * setRouteDetail renders the route and applies the ETA font size from useLargeFont, so setFontSize
 * re-renders when a detail is already held. setSelect switches text colors and bold weight without
 * touching the data.
 */
package com.didi.map.synctrip.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.map.sdk.proto.passenger.RouteDetail;
import com.didi.map.synctrip.sdk.R;
import com.didi.map.synctrip.sdk.utils.CommonUtils;

/**
 * ETA的label
 */
public class LabelItemView extends LinearLayout {

    public final TextView labelText;
    public final TextView etaText;
    public final TextView minText;

    /**
     * Read only inside setRouteDetail; changing it alone does not restyle the ETA text.
     */
    public boolean useLargeFont = false;

    public RouteDetail routeDetail;
    public boolean selected = false;

    public OnEtaLabelClickListener etaLabelClickListener;

    public interface OnEtaLabelClickListener {

        void onEtaLabelClick(LabelItemView item, RouteDetail detail);
    }

    public LabelItemView(Context context) {
        this(context, null);
    }

    public LabelItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 初始化布局
        View panel = LayoutInflater.from(getContext()).inflate(R.layout.route_select_label_item_view_trip, this);
        labelText = panel.findViewById(R.id.label_text);
        etaText = panel.findViewById(R.id.label_text_eta);
        minText = panel.findViewById(R.id.label_text_min);

        setOnClickListener(new ItemClickListener(this));
    }

    public RouteDetail getRouteDetail() {
        return routeDetail;
    }

    public void setOnEtaLabelClickListener(OnEtaLabelClickListener listener) {
        this.etaLabelClickListener = listener;
    }

    /**
     * Font size is applied only during rendering, so an existing detail is rendered again. With no
     * detail yet, the size takes effect on the next setRouteDetail.
     */
    public void setFontSize(boolean useLargeFont) {
        this.useLargeFont = useLargeFont;

        if (labelText != null && routeDetail != null) {
            setRouteDetail(routeDetail);
        }
    }

    @SuppressLint("SetTextI18n")
    public void setRouteDetail(RouteDetail detail) {
        // A null detail is ignored, and the previous route stays displayed.
        if (detail == null) {
            return;
        }

        routeDetail = detail;
        // Without a short route label, the label text is cleared to empty.
        String routeLabel = "";
        if (!TextUtils.isEmpty(routeDetail.shortRouteLabel)) {
            routeLabel = _COROUTINE.a_2.n(new StringBuilder(), routeDetail.shortRouteLabel, "\u00b7");
        }

        labelText.setText(routeLabel);

        etaText.setText(routeDetail.eta.toString());

        // 16sp for large and 12sp for small. Only the ETA number changes size; the label and
        // minute texts keep the sizes from their layout.
        int fontSize = useLargeFont ? 16 : 12;

        etaText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        Typeface typeface = CommonUtils.getBarlowTypeface(getContext());
        if (typeface != null) {
            etaText.setTypeface(typeface);
        }
    }

    public void setSelect(boolean select) {
        this.selected = select;

        // Unselected text uses the light color. Selection swaps to the stronger color and bolds
        // the label and minute text, while the ETA keeps its own typeface.
        int color = getContext().getResources().getColor(R.color.route_select_text_color_light);
        if (selected) {
            color = getContext().getResources().getColor(R.color.route_select_text_color);
        }

        labelText.setTextColor(color);
        etaText.setTextColor(color);
        minText.setTextColor(color);

        if (selected) {
            labelText.setTypeface(Typeface.DEFAULT_BOLD);
            minText.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            labelText.setTypeface(Typeface.DEFAULT);
            minText.setTypeface(Typeface.DEFAULT);
        }
    }
}
