/*
 * Row view for a single coupon. The constructor inflates the layout into the frame and caches the
 * child views. setCouponInfo then fills the icon, name and description from a CouponInfo.
 */
package com.zenvinia.sdk.sidebar.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.util.WindowUtil;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.business.lawpop.view.HighlightUtil;

public class CouponItemView extends FrameLayout {

    private ImageView iconView;
    private TextView nameView;
    private TextView descView;
    private View dividerView;

    public CouponItemView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflates with this frame as parent and attached, so the ids below resolve against children
     * already added to the view.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.v_coupon_item, this);
        iconView = findViewById(R.id.coupon_icon);
        nameView = findViewById(R.id.coupon_name);
        descView = findViewById(R.id.coupon_desc);
        dividerView = findViewById(R.id.divider);
        // 12dp horizontal inset on both sides, converted to pixels for the current density; top
        // and bottom padding stay 0.
        int padding = WindowUtil.dip2px(getContext(), 12.0f);
        setPadding(padding, 0, padding, 0);
    }

    /**
     * couponInfo must be non-null because its fields are read directly. An empty field skips its
     * view, so a reused row keeps whatever it showed before.
     */
    public void setCouponInfo(CouponInfo couponInfo) {
        if (!TextUtils.isEmpty(couponInfo.icon)) {
            // The bundled coupon icon shows while loading and also replaces a failed load.
            Glide.with(getContext()).load(couponInfo.icon).dontAnimate()
                    .placeholder(R.drawable.icon_coupon)
                    .error(R.drawable.icon_coupon)
                    .into(iconView);
        }
        if (!TextUtils.isEmpty(couponInfo.title)) {
            nameView.setText(couponInfo.title);
        }
        if (!TextUtils.isEmpty(couponInfo.content)) {
            // The description goes through HighlightUtil rather than setText on the raw string.
            descView.setText(HighlightUtil.highlight(couponInfo.content));
        }
    }
}
