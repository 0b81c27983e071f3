/*
 * Builds a two-line bubble view for the map. getView inflates the layout, fills each line from its
 * stored text and color, and keeps the root so setContentVisible and setContentInvisible can
 * toggle it. The chained setters only store values, so they take effect only if called before
 * getView.
 */
package com.didi.map.poiconfirm.bubble;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.didi.sdk.map.common.base.bubble.BaseBubble;

import com.zenvinia.rider.R;

@Keep
public class PoiConfirmIconTextBubble extends BaseBubble {

    // 默认字体颜色
    private String mTopContentColor = "#FF333333";

    private String mBottomContentColor = "#FFFF584D";

    private ViewGroup mContentLayout;
    private String mIconUrl;
    private CharSequence mTopContent;

    private CharSequence mBottomContent;

    public PoiConfirmIconTextBubble(ViewGroup parent) {
        super(parent);

    }

    @Override
    public View getView(ViewGroup container) {
        LayoutInflater inflate = LayoutInflater.from(container.getContext());
        View contentView = inflate.inflate(R.layout.poi_confirm_two_sides_bubble_view, container, false);

        TextView textView = (TextView)contentView.findViewById(R.id.poi_confirm_bubble_top_content);
        // A line with empty text is hidden with GONE, so it takes no space; its color is applied
        // only when the text shows and the color string is non-empty. Color.parseColor throws
        // IllegalArgumentException for a malformed string, for example one without the leading #.
        if (!TextUtils.isEmpty(mTopContent)) {
            textView.setText(mTopContent);
            if (!TextUtils.isEmpty(mTopContentColor)) {
                textView.setTextColor(Color.parseColor(mTopContentColor));
            }
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        textView = (TextView)contentView.findViewById(R.id.poi_confirm_bubble_bottom_content);
        if (!TextUtils.isEmpty(mBottomContent)) {
            textView.setText(this.mBottomContent);
            if(!TextUtils.isEmpty(mBottomContentColor)) {
                textView.setTextColor(Color.parseColor(mBottomContentColor));
            }
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        // Held so the visibility methods act on the inflated root; calling them before getView
        // would hit a null field.
        mContentLayout = (ViewGroup)contentView;

        return contentView;
    }

    @Keep
    public PoiConfirmIconTextBubble setTopContent(CharSequence text) {
        this.mTopContent = text;
        return this;
    }

    /**
     * Takes a string for Color.parseColor, such as the default #FF333333; an empty or null value
     * keeps the layout's own color.
     */
    @Keep
    public PoiConfirmIconTextBubble setTopContentColor(String contentColor) {
        this.mTopContentColor = contentColor;
        return this;
    }

    @Keep
    public PoiConfirmIconTextBubble setBottomContent(CharSequence text) {
        this.mBottomContent = text;
        return this;
    }

    @Keep
    public PoiConfirmIconTextBubble setBottomContentColor(String textColor) {
        this.mBottomContentColor = textColor;
        return this;
    }

    @Keep
    public PoiConfirmIconTextBubble setIconUrl(String url) {
        this.mIconUrl = url;
        return this;
    }

    @Override
    public void setContentVisible() {
        mContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setContentInvisible() {
        mContentLayout.setVisibility(View.INVISIBLE);
    }
}
