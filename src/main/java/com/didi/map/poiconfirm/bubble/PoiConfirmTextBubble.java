/*
 * Builds a one-line text bubble: getView inflates the layout with the stored text and color and
 * keeps its inner content layout for the visibility toggles.
 */
package com.didi.map.poiconfirm.bubble;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.didi.sdk.map.common.base.bubble.BaseBubble;

import com.zenvinia.rider.R;

@Keep
public class PoiConfirmTextBubble extends BaseBubble {
	private ViewGroup mContentLayout;

	private CharSequence text;
	/**
	 * Parsed here and in setTextColor, so a malformed color string throws when it is set rather
	 * than when the view is built.
	 */
	private int colorValue = Color.parseColor("#FF333333");

	public PoiConfirmTextBubble(ViewGroup parent) {
		super(parent);
	}

	@Override
	public View getView(ViewGroup container) {
		LayoutInflater inflate = LayoutInflater.from(container.getContext());
		View contentView = inflate.inflate(R.layout.poi_confirm_one_line_bubble_view, container, false);

		TextView textView = (TextView)contentView.findViewById(R.id.bubble_content);
		textView.setTextColor(this.colorValue);


		textView.setText(this.text);
		// Only the inner layout_content is toggled, not the whole inflated view, and getView must
		// run before the visibility methods.
		mContentLayout = (ViewGroup)contentView.findViewById(R.id.layout_content);

		return contentView;
	}

	@Override
	public void setContentVisible() {
		mContentLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void setContentInvisible() {
		mContentLayout.setVisibility(View.INVISIBLE);
	}

	@Keep
	public PoiConfirmTextBubble setTextColor(String textColor) {
		this.colorValue = Color.parseColor(textColor);
		return this;
	}

	@Keep
	public PoiConfirmTextBubble setText(CharSequence text) {
		this.text = text;
		return this;
	}
}
