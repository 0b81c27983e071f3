package com.zenvinia.onecar.business.car.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.common.map.model.LatLng;
import com.zenvinia.rider.R;

/**
 * Tip view whose child views come from car_pool_station_marker_tip; it can also carry a map
 * position.
 */
public class MarkerTips extends RelativeLayout {
    private TextView tipsContent;
    private ImageView tipsClose;
    private LatLng latLng;

    /**
     * Creates a new empty relative layout.
     *
     * @param context the view's runtime context
     */
    public MarkerTips(Context context) {
        super(context);
        inflateLayout();
    }

    /**
     * Creates a new empty relative layout with the specified set attributes.
     *
     * @param context the view's runtime context
     * @param attrs   the attributes of the XML tag that is inflating the view
     */
    public MarkerTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public MarkerTips(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * Every constructor ends here, so the child views exist before any caller uses the view.
     */
    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as root attaches the inflated children directly to this layout.
        inflater.inflate(R.layout.car_pool_station_marker_tip, this);
        bindViews();
    }

    /**
     * Only stored for callers; the layout itself never reads it, and it stays null until set.
     */
    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    /**
     * Must run after inflation, or both lookups return null.
     */
    private void bindViews() {
        tipsContent = (TextView) findViewById(R.id.tips_content);
        tipsClose = (ImageView) findViewById(R.id.tips_close);
    }
}
