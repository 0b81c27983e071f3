package com.didi.map.element.card.parking;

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

import com.didi.map.element.card.MapFlowSceneParam;
import com.didi.map.element.card.entity.MapFlowControllCallback;
import com.didi.map.element.card.entity.MapFlowInputConfig;
import com.didi.map.element.draw.R;
import com.didi.map.element.utils.MapFlowOmegaUtils;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.poi.PickUpShiftBoxInfo;

/**
 * Departure recommendation card with a title, content text, a confirm button and a not-in-area
 * option. Clicks do nothing until setMapFlowInputConfig supplies a config that has a callback.
 */
public class DepartureRecCardView extends ConstraintLayout implements View.OnClickListener {
    private MapFlowSceneParam sceneParam;

    private ImageView headImage = null;

    private TextView titleView = null;
    private @ColorInt int titleColor = Color.parseColor("#333333");

    private MapFlowInputConfig inputConfig = null;

    private TextView contentView = null;
    private @ColorInt int contentColor = Color.parseColor("#333333");

    private Button confirmButton = null;

    private View notInAreaLayout = null;
    private TextView notInAreaTextView = null;
    private @ColorInt int cancelColor = Color.parseColor("#666666");

    /** False once the user tapped a button of the shown card, so its close is not a passive one. */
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
        View container = LayoutInflater.from(getContext()).inflate(R.layout.departure_rec_card_view, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.map_flow_card_bg_with_shape);

        headImage = (ImageView) container.findViewById(R.id.departure_rec_card_dialog_head);
        titleView = (TextView) container.findViewById(R.id.departure_rec_card_select_dialog_title);
        contentView = (TextView) container.findViewById(R.id.departure_rec_card_select_dialog_content);
        confirmButton = (Button) container.findViewById(R.id.departure_rec_card_confirm_button);
        confirmButton.setOnClickListener(this);
        notInAreaLayout = container.findViewById(R.id.departure_rec_card_not_in_current_area_layout);
        notInAreaLayout.setOnClickListener(this);
        notInAreaTextView = (TextView) container.findViewById(R.id.departure_rec_card_not_in_current_area_tv);
    }

    /**
     * A null info leaves the card unchanged; the scene parameter is kept for the card's tracking.
     */
    public final void updateViewAndData(PickUpShiftBoxInfo info, MapFlowSceneParam sceneParam) {
        this.sceneParam = sceneParam;
        if (info == null) {
            return;
        }
        applyTextStyle(titleView, info.title, titleColor);
        applyTextStyle(contentView, info.content, contentColor);
        applyTextStyle(notInAreaTextView, info.cancleButton, cancelColor);
    }

    /**
     * Empty content keeps the view's current text. A missing or empty color falls back to the
     * default.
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
        MapFlowControllCallback callback = inputConfig != null ? inputConfig.getMapFlowControllCallback() : null;
        if (callback == null) {
            return;
        }
        if (v.getId() == R.id.departure_rec_card_confirm_button) {
            canClick = false;
            MapFlowOmegaUtils.trackMapFlowCardConfirm(getTopTitle(), 1, sceneParam);
            callback.onCloseCardDialog();
        } else if (v.getId() == R.id.departure_rec_card_not_in_current_area_layout) {
            canClick = false;
            MapFlowOmegaUtils.trackMapFlowCardLeave(getTopTitle(), 1, sceneParam);
            callback.onCloseCardDialog();
            callback.onAddressNotExists();
        }
    }

    /** The card's dialog was shown: its buttons count again. */
    public void notifyCardDialogShow() {
        canClick = true;
    }

    /** The card's dialog was closed; a close without a tap on the card is tracked as passive. */
    public void notifyDialogClose() {
        if (canClick) {
            MapFlowOmegaUtils.trackMapFlowCardForcePassiveClose(getTopTitle(), 1, sceneParam);
        }
        canClick = false;
    }

    public void setMapFlowInputConfig(MapFlowInputConfig inputConfig) {
        this.inputConfig = inputConfig;
    }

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
