/*
 * Shows a place name in an inflated layout whose text view must be a StrokeTextView with id
 * poi_select_display_tv. All three constructors end in initView, and the name is changed later
 * through setPoiDisplayname.
 */
package com.didi.map.poiconfirm.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.sdk.view.StrokeTextView;
import com.zenvinia.rider.R;

public class PoiConfirmTargetMarkerView extends RelativeLayout {

    private StrokeTextView displayText = null;
    // marker类型
    public int type = 0;

    public PoiConfirmTargetMarkerView(Context context) {
        super(context);
        initView();
    }
    
    public PoiConfirmTargetMarkerView(Context context,int markerType) {
        super(context);
        // This constructor stores the given type; the other two leave it at 0.
        type = markerType;
        initView();
    }

    public PoiConfirmTargetMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.poi_confirm_poi_display_view, this);
        displayText = (StrokeTextView) view.findViewById(R.id.poi_select_display_tv);
    }

    public void setPoiDisplayname(final String displayName) {
        // Null or empty names are ignored, so the text shown before stays.
        if (TextUtils.isEmpty(displayName))
            return;

        displayText.setText(displayName);
    }
}
