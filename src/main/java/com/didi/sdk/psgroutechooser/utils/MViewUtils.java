/*
 * View helpers for the route chooser UI. They style address text with colored and weighted spans
 * and convert dp to pixels using the system screen density. They also render the fee bubble layout
 * into a Bitmap and fill a LinearLayout with one TextView per notice. Each method works only on
 * its arguments and keeps no state between calls.
 */
package com.didi.sdk.psgroutechooser.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.common.map.util.CollectionUtil;
import com.didi.sdk.psgroutechooser.R;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.poi.AddressAttribute;


import java.util.ArrayList;
import java.util.List;

public class MViewUtils {

    /**
     * A null text becomes an empty builder, and null or empty attributes return the text without
     * spans.
     */
    public static SpannableStringBuilder applyTextAttribute(String text, List<AddressAttribute> attributes) {
        String content = text;
        if (text == null) {
            content = "";
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        if (attributes == null || CollectionUtil.isEmpty(attributes)) {
            return builder;
        }

        try {
            // As in the address list's applyTextAttribute: color and weight per range, light text
            // a little smaller.
            for (AddressAttribute attribute : attributes) {
                // Each range runs from location up to location plus length, end exclusive. A range
                // past the text end or an unparseable color throws, and the catch below logs it.
                // Spans already set stay in place, and the remaining attributes are skipped.
                int start = attribute.location;
                int end = attribute.location + attribute.length;
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(attribute.color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // font_type 0 means normal weight and any other value is bold; only normal-weight
                // ranges are shrunk to 95 percent.
                int fontType = attribute.font_type == 0 ? Typeface.NORMAL : Typeface.BOLD;
                builder.setSpan(new StyleSpan(fontType), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (fontType == Typeface.NORMAL) {
                    builder.setSpan(new RelativeSizeSpan(0.95f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            PoiBaseBamaiLog.i("PoiSelectAddressAdapter", "applyTextAttribute Exception:" + e);
        }

        return builder;
    }

    /**
     * Unlike CommonUtils.dip2px these take no Context and use the system Resources density; the
     * +0.5 stays in the float, so 8 dp at density 3 gives 24.5.
     */
    public static float dp2px(int dpValue) {
        return dp2px(Float.valueOf(dpValue));
    }

    public static float dp2px(Float dpValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return dpValue * density + 0.5F;
    }

    /**
     * Returns null without a context. With a fee at or below zero only the first text view stays
     * visible. Otherwise the second and third views are shown, and the third shows the fee
     * followed by the yuan unit string. enabled is set on the parent and on every visible text
     * view, so their state-dependent looks follow it.
     */
    public static Bitmap getBubbleInfoBitmap(Context context, long fee, boolean enabled) {
        if (context == null) {
            return null;
        } else {
            View root = LayoutInflater.from(context).inflate(R.layout.route_chooser_fees_bubble_marker_wrapper2, (ViewGroup)null);
            LinearLayout feesInfoParent = (LinearLayout)root.findViewById(R.id.ll_fees_info_parent);
            TextView bubbleTv1 = (TextView)root.findViewById(R.id.route_chooser_fees_bubble_tv1);
            TextView bubbleTv2 = (TextView)root.findViewById(R.id.route_chooser_fees_bubble_tv2);
            TextView bubbleTv3 = (TextView)root.findViewById(R.id.route_chooser_fees_bubble_tv3);
            feesInfoParent.setEnabled(enabled);
            if (fee <= 0L) {
                bubbleTv1.setEnabled(enabled);
                bubbleTv2.setVisibility(View.GONE);
                bubbleTv3.setVisibility(View.GONE);
            } else {
                bubbleTv1.setEnabled(enabled);
                bubbleTv2.setVisibility(View.VISIBLE);
                bubbleTv2.setEnabled(enabled);
                bubbleTv3.setVisibility(View.VISIBLE);
                bubbleTv3.setText("" + fee + context.getString(R.string.route_chooser_estimate_unit_yuan));
                bubbleTv3.setEnabled(enabled);
            }

            Bitmap bitmap = null;

            // render the unattached view off-screen into its drawing cache
            try {
                // Specs of size 0 and mode 0, which is UNSPECIFIED, let the unattached view take
                // its wrap-content size before it is laid out at exactly that size.
                root.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
                // The returned Bitmap is the view's own drawing cache; any failure while measuring
                // or drawing leaves it null.
                root.buildDrawingCache();
                bitmap = root.getDrawingCache();
            } catch (Exception e) {
            }

            return bitmap;
        }
    }

    /**
     * Padding is set and old children are removed before new ones are added, so a repeated call
     * replaces the notices rather than appending. textSize goes to TextView.setTextSize, which
     * reads it as sp. A null container returns an empty list and touches nothing.
     */
    public static List<String> inflateNoticeView(LinearLayout container, List<ContentAndColor> notices, float textSize, int paddingTop, int paddingBottom) {
        ArrayList<String> result = new ArrayList<>();
        if (container != null) {
            container.setPadding(0, paddingTop, 0, paddingBottom);
            container.removeAllViews();
            // The result list is handed to the mapping step, and anything it collects there is
            // what gets returned.
            // One text line per notice (null ones skipped); the texts shown are what is returned.
            for (ContentAndColor notice : notices) {
                if (notice == null) {
                    continue;
                }
                TextView textView = new TextView(container.getContext());
                textView.setTextSize(textSize);
                textView.setText(notice.content);
                // An empty or unparseable color keeps the TextView's default color; the notice is
                // still shown and returned.
                if (!TextUtils.isEmpty(notice.contentColor)) {
                    try {
                        textView.setTextColor(Color.parseColor(notice.contentColor));
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                // Content is recorded even when null, so the list has one entry per non-null
                // notice, in display order.
                result.add(notice.content);
                container.addView(textView);
            }
        }

        return result;
    }
}
