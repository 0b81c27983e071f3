package com.didi.sdk.psgroutechooser.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;

/**
 * The address name shown under a route point, as a text marker added under the given tag, so the
 * map can remove it by that tag.
 */
public class AddressNameMarkerWrapper {

    private final Context context;
    private final String tag;
    private final LatLng position;
    private final String addressName;

    public AddressNameMarkerWrapper(Context context, String tag, LatLng position, String addressName) {
        this.context = context;
        this.tag = tag;
        this.position = position;
        this.addressName = addressName;
    }

    /** The added marker; null without a map, a position or a name. */
    public Marker addToMap(Map map) {
        if (map == null || context == null || position == null || TextUtils.isEmpty(addressName)) {
            return null;
        }
        TextView textView = new TextView(context);
        textView.setText(addressName);
        textView.setTextSize(12);
        textView.setTextColor(Color.BLACK);
        textView.setMaxLines(2);
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(spec, spec);
        int width = textView.getMeasuredWidth();
        int height = textView.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        textView.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        textView.draw(new Canvas(bitmap));

        MarkerOptions options = new MarkerOptions();
        // The label hangs below the point.
        options.position(position)
                .anchor(0.5f, 0f)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .draggable(false)
                .zIndex(40);
        return map.addMarker(tag, options);
    }
}
