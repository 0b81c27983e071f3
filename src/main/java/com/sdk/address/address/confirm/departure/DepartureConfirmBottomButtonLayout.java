/*
 * A bottom confirm bar for a chosen departure point, holding a title line, the point's display
 * name, a hint line and a confirm button. setBottomCardAddress stores the picked RpcPoi in
 * confirmAddress and fills the bar from that point's extend info. It passes the top and bottom
 * card text to refreshTextView and the button info to refreshConfirmBottonStyle. buttonHint, set
 * by setButtonHint, is shared with the style refresh so a caller's button text survives later
 * refreshes. onTouchEvent swallows touches above a bottom band of the screen.
 */
package com.sdk.address.address.confirm.departure;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.util.SystemUtil;
import com.sdk.address.R;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.startpoint.StartBottomCardInfo;

/**
 * @description：底部底部的确认栏
 */
public class DepartureConfirmBottomButtonLayout extends ConstraintLayout {

    /**
     * Fallback color that refreshTextView applies when a ContentAndColor has no color string or is
     * null.
     */
    @ColorInt
    public final int defaultTextColor;

    /**
     * Set only when setBottomCardAddress gets a non-null address whose getAddress() is non-null;
     * otherwise the previous value, or null, is kept.
     */
    public RpcPoi confirmAddress;

    /**
     * When null or empty, refreshConfirmBottonStyle falls back to the default confirm string
     * resource instead of this text.
     */
    public String buttonHint = null;

    public Button departureButton = null;

    public TextView departureTitle = null;

    public TextView departurePoiDisplayText = null;

    public TextView clickChangeView = null;

    /**
     * 55dp in pixels, fixed at construction; with screenHeight it marks the bottom strip where
     * touches get normal handling.
     */
    public final int bottomAreaHeight = PoiSelectUtils.dip2px(getContext(), 55);

    /**
     * Read once at construction, so the touch band in onTouchEvent is based on this fixed value.
     */
    public final int screenHeight = SystemUtil.getScreenHeight();

    public DepartureConfirmBottomButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById lookups below depend on this line running first.
        LayoutInflater.from(getContext()).inflate(R.layout.departure_confirm_bottom_layout, this);

        setBackgroundResource(R.drawable.departure_shadow_bg);
        departureButton = findViewById(R.id.confirm_departure);
        departureTitle = findViewById(R.id.departure_title);
        departurePoiDisplayText = findViewById(R.id.departure_name);
        clickChangeView = findViewById(R.id.click_change_departure);

        defaultTextColor = getResources().getColor(R.color.poi_address_confirm_view_text_color);
        getResources().getColor(R.color.poi_address_confirm_disable_color);
    }

    public DepartureConfirmBottomButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DepartureConfirmBottomButtonLayout(Context context) {
        this(context, null);
    }

    public RpcPoi getConfirmAddress() {
        return confirmAddress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getRawY is in screen coordinates. For example, with a 2000px screen and a 165px band
        // (55dp at density 3), a touch at rawY 1800 is below 1835 and is consumed here.
        if (event.getRawY() < (screenHeight - bottomAreaHeight)){
            //消费底部区域以上的触摸事件
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A null argument changes nothing. Button text is always reset, to buttonHint or the default
     * string. A non-empty color that Color.parseColor cannot read throws IllegalArgumentException.
     */
    public void refreshConfirmBottonStyle(ContentAndColor contentAndColor) {
        if (contentAndColor != null) {
            String contentColorStr = contentAndColor.contentColor;
            String backgroundColorStr = contentAndColor.backgroundColor;

            if (TextUtils.isEmpty(buttonHint)) {
                departureButton.setText(R.string.poi_one_address_departure_confirm_bottom_button);
            } else {
                departureButton.setText(buttonHint);
            }

            // An empty color string leaves the button's current color as it is, so earlier styling
            // persists.
            if (!TextUtils.isEmpty(contentColorStr)) {
                departureButton.setTextColor(Color.parseColor(contentColorStr));
            }

            if (!TextUtils.isEmpty(backgroundColorStr)) {
                departureButton.setBackgroundColor(Color.parseColor(backgroundColorStr));
            }
        }
    }

    /**
     * Text is shown only when content is non-empty and is hidden otherwise. A null argument hides
     * the view and resets its color to defaultTextColor. For example, content "" with color
     * "#FF0000" leaves the view GONE but red.
     */
    public void refreshTextView(ContentAndColor contentAndColor, TextView textView) {
        if (contentAndColor != null) {
            String content = contentAndColor.content;
            String contentColor = contentAndColor.contentColor;

            if (!TextUtils.isEmpty(content)) {
                textView.setText(content);
                textView.setVisibility(VISIBLE);
            } else {
                textView.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(contentColor)) {
                textView.setTextColor(Color.parseColor(contentColor));
            } else {
                textView.setTextColor(defaultTextColor);
            }
        } else {
            textView.setTextColor(defaultTextColor);
            textView.setVisibility(GONE);
        }
    }

    /**
     * Does nothing for a null address or a null RpcPoi. Without extend info, or without card info,
     * the title and hint views are hidden.
     */
    public void setBottomCardAddress(final DepartureAddress address) {
        if (address != null) {
            if (address.getAddress() != null) {
                confirmAddress = address.getAddress();
                departurePoiDisplayText.setText(address.getDepartureDisplayName());
                departurePoiDisplayText.setTextColor(getResources().getColor(R.color.poi_address_text_normal));

                RpcPoiExtendInfo extendInfo = address.getAddress().extend_info;
                // Cleared first because refreshTextView only hides the view on empty content and
                // does not overwrite its old text.
                clickChangeView.setText("");

                if (extendInfo != null) {
                    StartBottomCardInfo startBottomCardInfo = extendInfo.startBottonCardInfo;
                    if (startBottomCardInfo != null) {
                        refreshTextView(startBottomCardInfo.cardTop, departureTitle);
                        refreshTextView(extendInfo.startBottonCardInfo.cardBottom, clickChangeView);
                    } else {
                        departureTitle.setVisibility(GONE);
                        clickChangeView.setVisibility(GONE);
                    }

                    // When startConfirmButtonInfo is absent, the button keeps whatever text and
                    // colors it had before.
                    ContentAndColor contentAndColor = extendInfo.startConfirmButtonInfo;
                    if (contentAndColor != null) {
                        refreshConfirmBottonStyle(contentAndColor);
                    }
                } else {
                    departureTitle.setVisibility(GONE);
                    clickChangeView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Sets the text immediately and keeps it so later refreshConfirmBottonStyle calls reuse it.
     */
    public void setButtonHint(String hint) {
        departureButton.setText(hint);
        buttonHint = hint;
    }

    /**
     * Clickable and enabled are always switched together.
     */
    public void setConfirmButtonClickableAndEnable(boolean clickableAndClickable) {
        departureButton.setClickable(clickableAndClickable);
        departureButton.setEnabled(clickableAndClickable);
    }

    /**
     * Turns off clicks and the enabled state and sets the disable background color.
     */
    public void setDisableBackGround() {
        setConfirmButtonClickableAndEnable(false);
        departureButton.setBackgroundColor(getResources().getColor(R.color.poi_address_confirm_disable_color));
    }

    /**
     * Reduces the bar to the name line alone and raises its bottom margin to 20dp. Writing the
     * params back is what makes the new margin take effect.
     */
    public void setOnlyShowPoiDisplayText(String text) {
        departurePoiDisplayText.setText(text);

        departureTitle.setVisibility(GONE);
        clickChangeView.setVisibility(GONE);

        ConstraintLayout.LayoutParams layoutParams = (LayoutParams) departurePoiDisplayText.getLayoutParams();
        layoutParams.bottomMargin = PoiSelectUtils.dip2px(getContext(), 20);
        departurePoiDisplayText.setLayoutParams(layoutParams);
    }

}
