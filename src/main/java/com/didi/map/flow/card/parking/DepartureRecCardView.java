/*
 * A card view that shows a pick-up recommendation. updateCard fills the title, content and cancel
 * texts from a PickUpShiftBoxInfo. Taps on the confirm button or the not-in-area row go to the
 * callback in the input config and are tracked together with the scene param and the current
 * departure address. A canClick flag lets one tap through per updateCard.
 */
package com.didi.map.flow.card.parking;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.map.flow.card.entity.MapFlowInputConfig;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.zenvinia.rider.R;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.poi.PickUpShiftBoxInfo;

public class DepartureRecCardView extends ConstraintLayout implements View.OnClickListener {
    private MainPageSceneParam sceneParam;

    private ImageView headImage = null; // 气泡

    private TextView titleView = null; //文本 头
    /**
     * Fallback text colors, here and below, used when a ContentAndColor or its color string is
     * missing.
     */
    private @ColorInt int titleColor = Color.parseColor("#333333");

    private MapFlowInputConfig inputConfig = null;

    private TextView contentView = null; // 文本content
    private @ColorInt int contentColor = Color.parseColor("#333333");; // content

    private Button confirmButton = null; // 文本confirmButton

    private View notInAreaLayout = null;
    private TextView notInAreaTextView = null; // 文本notInArea
    private @ColorInt int cancelColor = Color.parseColor("#666666");;

    /**
     * Cleared by the first handled tap and set again by updateCard, so repeated taps fire the
     * callback only once per card update.
     */
    private boolean canClick = true;

    public DepartureRecCardView(Context context) {
        super(context);
        initViews();
    }

    public DepartureRecCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DepartureRecCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout's children to the card itself, so
        // container is the card and the lookups below search it.
        View container = LayoutInflater.from(getContext()).inflate(R.layout.departure_rec_card_view, this);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setBackgroundResource(R.drawable.map_flow_card_bg_with_shape);

        /**
         * 初始化操作
         */
        headImage = (ImageView) container.findViewById(R.id.departure_rec_card_dialog_head);

        titleView = (TextView) container.findViewById(R.id.departure_rec_card_select_dialog_title);

        contentView = (TextView) container.findViewById(R.id.departure_rec_card_select_dialog_content);

        confirmButton = (Button) container.findViewById(R.id.departure_rec_card_confirm_button);
        confirmButton.setOnClickListener(this);

        notInAreaLayout = container.findViewById(R.id.departure_rec_card_not_in_current_area_layout);
        notInAreaLayout.setOnClickListener(this);

        notInAreaTextView = (TextView) container.findViewById(R.id.departure_rec_card_not_in_current_area_tv);

    }

    public final void updateCard(PickUpShiftBoxInfo info, MainPageSceneParam sceneParam) {
        // A null info leaves the texts, scene param and click state unchanged.
        if (info == null) {
            return;
        }
        this.sceneParam = sceneParam;
        // Re-arms clicking for the new content.
        canClick = true;
        applyTextStyle(titleView, info.title, titleColor);
        applyTextStyle(contentView, info.content, contentColor);
        applyTextStyle(notInAreaTextView, info.cancleButton, cancelColor);

    }

    public void setMainPageSceneParam(MainPageSceneParam sceneParam) {
        this.sceneParam = sceneParam;
    }

    /**
     * Text is replaced only when non-empty, so empty content keeps whatever the view showed
     * before. Color always gets a value: the parsed string or the default. Example: "#FF0000"
     * gives red, while null or "" gives defaultValue. Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse.
     */
    private void applyTextStyle(TextView textView, ContentAndColor contentAndColor, @ColorInt int defaultValue) {
        if (contentAndColor != null) {
            String content = contentAndColor.content;
            String color = contentAndColor.contentColor;
            if (!TextUtils.isEmpty(content)) {
                textView.setText(content);
            }
            if (!TextUtils.isEmpty(color)) {
                textView.setTextColor(Color.parseColor(color));
            } else {
                textView.setTextColor(defaultValue);
            }
        } else {
            textView.setTextColor(defaultValue);
        }
    }

    @Override
    public void onClick(View v) {
        if (!canClick) {
            return;
        }
        if (v.getId() == R.id.departure_rec_card_confirm_button) {
            // Without a config or callback the tap does nothing and canClick stays true, so a
            // later tap can still be handled.
            if (inputConfig != null && inputConfig.getCallback() != null) {
                canClick = false;
                // The confirm button ends in onDismiss and is tracked afterwards with the button
                // text.
                inputConfig.getCallback().onDismiss();

                MapFlowOmegaUtils.trackCommunicateCardConfirm(getBottonText(),  1, sceneParam,  DepartureLocationStore.getInstance().getDepartureAddress());
            }
        } else if (v.getId() == R.id.departure_rec_card_not_in_current_area_layout) {
            if (inputConfig != null && inputConfig.getCallback() != null) {
                canClick = false;
                // The not-in-area row is tracked first, then calls onDismiss followed by
                // onConfirm.
                MapFlowOmegaUtils.trackCommunicateCardExit(getLeaveViewText(),  1, sceneParam,  DepartureLocationStore.getInstance().getDepartureAddress());
                inputConfig.getCallback().onDismiss();
                inputConfig.getCallback().onConfirm();

            }
        }
    }

    public void setMapFlowInputConfig(MapFlowInputConfig inputConfig) {
        this.inputConfig = inputConfig;
    }

    /**
     * These text getters return the view's current text, or an empty string when the view is null
     * or its text is empty; the button and row texts go into the tap tracking.
     */
    public String getTopTitle() {
        if (titleView != null && !TextUtils.isEmpty(titleView.getText())) {
            return titleView.getText().toString();
        } else {
            return "";
        }
    }

    public String getBottonText() {
        if (confirmButton != null && !TextUtils.isEmpty(confirmButton.getText())) {
            return confirmButton.getText().toString();
        } else {
            return "";
        }
    }

    public String getLeaveViewText() {
        if (notInAreaTextView != null && !TextUtils.isEmpty(notInAreaTextView.getText())) {
            return notInAreaTextView.getText().toString();
        } else {
            return "";
        }
    }
}
