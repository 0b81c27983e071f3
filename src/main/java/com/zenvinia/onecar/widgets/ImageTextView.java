/*
 * Horizontal, centered and clickable row that inflates an icon-and-title layout at a fixed height.
 * Its own click handler drops rapid repeat clicks and passes the rest to the listener set through
 * setViewClickListener, so callers register there and not with setOnClickListener.
 */
package com.zenvinia.onecar.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.util.Utils;
import com.zenvinia.onecar.kit.ComponentKit;
import com.zenvinia.rider.R;

public class ImageTextView extends LinearLayout {
    private Context context;
    private ImageView iconView;
    private TextView titleView;


    private OnClickListener clickListener;

    public ImageTextView(Context context) {
        // Delegates so both constructors share one init path.
        this(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(getContext());
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.oc_form_img_text_view, this);
        // Sets full width and the oc_form_trans_region_height height on itself; a parent that adds
        // the view with its own params replaces these.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                this.context.getResources().getDimensionPixelOffset(R.dimen.oc_form_trans_region_height)));

        iconView = findViewById(R.id.oc_iv_common_tip);
        titleView = findViewById(R.id.oc_tv_common_title);

        // Installed on the view itself, so a later setOnClickListener call replaces both the
        // repeat-click filter and the forwarding.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks reported by isFastDoubleClick are dropped before reaching the listener.
                if (Utils.isFastDoubleClick()) {
                    return;
                }

                // With no listener set, a click is consumed and does nothing.
                if (null != clickListener) {
                    clickListener.onClick(v);
                }

            }
        });
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        titleView.setText(ComponentKit.highlight(title));
    }

    /**
     * 设置图标
     */
    public void setIcon(int resId) {
        // The resource becomes the icon's background, not its image content.
        iconView.setBackgroundResource(resId);
    }

    /**
     * 设置图标显隐
     */
    public void setIconVisible(int visible) {
        // Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
        iconView.setVisibility(visible);
    }

    /**
     * 设置背景
     */
    public void setBackground(int resId) {
        // An int overload, separate from View.setBackground(Drawable), that resolves a resource
        // for the whole row.
        setBackgroundResource(resId);
    }

    public void setViewClickListener(OnClickListener listener) {
        clickListener = listener;
    }

}
