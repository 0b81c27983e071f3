/*
 * Bottom card of the full walk navigation screen. It holds the exit and setting buttons, the
 * remaining time and distance, a recovery prompt and an optional driver and car panel. The
 * constructor inflates the layout, caches every child view and bolds their text. Callers then
 * attach listeners and send destination events to updateEtaEdaInfo, order updates to
 * updateDriverStatus and status changes to onStatusChanged. setEtaEdaTipViewVisibility keeps the
 * distance row and the recovery view mutually exclusive, and onSkin recolours texts and
 * backgrounds from the supplied skin provider.
 */
package com.didi.nav.walk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.didi.map.element.draw.marker.SkinViewUtils;
import com.didi.nav.walk.R;
import com.didi.nav.walk.api.OrderStatusParams;
import com.didi.nav.walk.skin.SkinProvider;
import com.didi.nav.walk.skin.SkinRelativeLayout;
import com.didi.nav.walk.skinprovider.WalkNavDaySkinProvider;
import com.didi.nav.walk.utils.ToastUtil;
import com.didi.nav.walk.utils.WalkDistanceUtil;
import com.didi.nav.walk.utils.WalkLog;
import com.fenrano.hawaii.pedestrian.navi.event.BaseEvent;
import com.fenrano.hawaii.pedestrian.navi.event.DestinationEvent;

public class FullWalkNavBottomCardView extends SkinRelativeLayout {
    /**
     * Status value for which onStatusChanged shows the recovery view instead of the distance row.
     */
    public static final int STATUS_OPERATION = 0;
    public View bottomCardLayout;
    public WalkNavCloseConfirmView closeConfirmView;
    public View distanceLayout;
    public View distanceRecoveryLayout;
    /**
     * eda and eta hold the last values taken from a DestinationEvent and are returned by getEda
     * and getEta; both stay 0 until the first such event arrives.
     */
    public int eda;
    public TextView edaText;
    public TextView edaUnitText;
    public TextView etaHourText;
    public TextView etaMinuteText;
    public int eta;
    public TextView etaUnitHourText;
    public TextView etaUnitMinuteText;
    public TextView exitBtn;
    public TextView leftText;
    public TextView recoveryView;
    public TextView settingBtn;

    public TextView orderDriverStatus;
    public TextView orderCarBrand;
    public TextView orderCarCity;
    public TextView orderCarNum;
    public View cardLineRight;
    public ViewGroup orderLayout;

    public FullWalkNavBottomCardView(Context context) {
        this(context, null);
    }

    public FullWalkNavBottomCardView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FullWalkNavBottomCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WalkNavDaySkinProvider.getInstance();
        if (context == null) {
            WalkLog.i("FullWalkNavBottomCardView", "init: context is null");
            // No layout is inflated here, so every view field stays null.
            return;
        }
        inflate(context, R.layout.didi_walk_nav_full_bottom_card_view, this);
        // Being clickable, the card consumes touches on itself instead of passing them to the
        // views underneath.
        setClickable(true);
        this.bottomCardLayout = findViewById(R.id.full_walk_nav_bottom_card_layout);
        this.exitBtn = (TextView) findViewById(R.id.full_walk_nav_exit_btn);
        this.settingBtn = (TextView) findViewById(R.id.full_walk_nav_setting_btn);
        this.distanceRecoveryLayout = findViewById(R.id.full_walk_nav_bottom_distance_recovery_layout);
        this.distanceLayout = findViewById(R.id.full_walk_nav_bottom_distance_layout);
        this.leftText = (TextView) findViewById(R.id.full_walk_nav_left_text);
        this.edaText = (TextView) findViewById(R.id.full_walk_nav_eda_text);
        this.edaUnitText = (TextView) findViewById(R.id.full_walk_nav_eda_unit_text);
        this.etaHourText = (TextView) findViewById(R.id.full_walk_nav_eta_hour_text);
        this.etaUnitHourText = (TextView) findViewById(R.id.full_walk_nav_eta_unit_hour_text);
        this.etaMinuteText = (TextView) findViewById(R.id.full_walk_nav_eta_minute_text);
        this.etaUnitMinuteText = (TextView) findViewById(R.id.full_walk_nav_eta_unit_minute_text);
        this.recoveryView = (TextView) findViewById(R.id.full_walk_nav_bottom_recovery_view);
        this.closeConfirmView = (WalkNavCloseConfirmView) findViewById(R.id.full_walk_nav_close_confirm_view);
        this.cardLineRight = findViewById(R.id.full_walk_nav_bottom_card_line_right);
        // orderLayout and its four text views make up the driver panel that updateDriverStatus
        // fills in.
        this.orderLayout = (ViewGroup) findViewById(R.id.order_layout);
        this.orderDriverStatus = (TextView) findViewById(R.id.order_driver_status);
        this.orderCarBrand = (TextView) findViewById(R.id.order_car_brand);
        this.orderCarCity = (TextView) findViewById(R.id.order_car_city);
        this.orderCarNum = (TextView) findViewById(R.id.order_car_num);
        this.orderDriverStatus.getPaint().setFakeBoldText(true);
        this.orderCarCity.getPaint().setFakeBoldText(true);
        this.orderCarNum.getPaint().setFakeBoldText(true);
        this.exitBtn.getPaint().setFakeBoldText(true);
        this.settingBtn.getPaint().setFakeBoldText(true);
        this.leftText.getPaint().setFakeBoldText(true);
        this.edaText.getPaint().setFakeBoldText(true);
        this.edaUnitText.getPaint().setFakeBoldText(true);
        this.etaHourText.getPaint().setFakeBoldText(true);
        this.etaUnitHourText.getPaint().setFakeBoldText(true);
        this.etaMinuteText.getPaint().setFakeBoldText(true);
        this.etaUnitMinuteText.getPaint().setFakeBoldText(true);
        this.recoveryView.getPaint().setFakeBoldText(true);
        // The card starts with the distance row shown and the recovery view hidden.
        setEtaEdaTipViewVisibility(true);
    }

    public void setOnSettingClickListener(OnClickListener setting) {
        this.settingBtn.setOnClickListener(setting);
    }

    public void setOnExitClickListener(OnClickListener listener) {
        this.exitBtn.setOnClickListener(listener);
    }

    public void setOnDistanceRecoveryViewClick(OnClickListener recoveryViewClick) {
        // The listener goes on the whole recovery layout, not only on recoveryView.
        this.distanceRecoveryLayout.setOnClickListener(recoveryViewClick);
    }

    /**
     * The cancel and confirm listeners belong to closeConfirmView, which changeBottomCardView
     * shows and hides.
     */
    public void setOnExitCancelClick(OnClickListener exitCancelClickListener) {
        this.closeConfirmView.setCancelClickListener(exitCancelClickListener);
    }

    public void setOnExitConfirmClick(OnClickListener exitClickConfirmListener) {
        this.closeConfirmView.setConfirmClickListener(exitClickConfirmListener);
    }

    public void setEtaEdaTipViewVisibility(boolean originShow) {
        // Exactly one of the two is VISIBLE; the other is GONE, so it takes no space.
        this.distanceLayout.setVisibility(originShow ? VISIBLE : GONE);
        this.recoveryView.setVisibility(!originShow ? VISIBLE : GONE);
    }

    public boolean isOrderStatusLayoutVisible() {
        // True only for VISIBLE, which updateDriverStatus sets when it has order data with both a
        // car brand and a car number.
        return orderLayout.getVisibility() == VISIBLE;
    }

    public void onDestroy() {
        // Passes the destroy call to the close confirmation view, the only child this card
        // forwards it to.
        closeConfirmView.onDestroy();
    }

    @Override
    public void onSkin(@NonNull SkinProvider skinProvider) {
        super.onSkin(skinProvider);
        // The exit and setting buttons and the driver texts share the normal text key; the time
        // and distance texts share the eta/eda key.
        SkinViewUtils.applySkin(skinProvider, "bottom_card_normal_text", getContext(), this.exitBtn);
        SkinViewUtils.applySkin(skinProvider, "bottom_card_normal_text", getContext(), this.settingBtn);
        SkinViewUtils.applySkin(skinProvider, "bottom_card_normal_eta_eda_text", getContext(), this.etaMinuteText);
        SkinViewUtils.applySkin(skinProvider, "bottom_card_normal_eta_eda_text", getContext(), this.etaUnitMinuteText);
        SkinViewUtils.applySkin(skinProvider, "bottom_card_normal_eta_eda_text", getContext(), this.leftText);
        SkinViewUtils.applySkin(skinProvider, "bottom_card_normal_eta_eda_text", getContext(), this.etaHourText);
        SkinViewUtils.applySkin(skinProvider, "bottom_card_normal_eta_eda_text", getContext(), this.etaUnitHourText);
        SkinViewUtils.applySkin(skinProvider, "bottom_card_normal_eta_eda_text", getContext(), this.edaText);
        SkinViewUtils.applySkin(skinProvider, "bottom_card_normal_eta_eda_text", getContext(), this.edaUnitText);
        SkinViewUtils.applySkin(skinProvider, "bottom_recovery_text_bg", getContext(), this.recoveryView);
        // The divider takes a drawable resource straight from the skin key instead of going
        // through applySkin.
        this.cardLineRight.setBackgroundResource(skinProvider.getResourceInt("bottom_card_line_bg"));

        SkinViewUtils.applySkin(skinProvider, "bottom_card_normal_text", getContext(), this.orderDriverStatus);
        SkinViewUtils.applySkin(skinProvider, "bottom_card_normal_text", getContext(), this.orderCarCity);
        SkinViewUtils.applySkin(skinProvider, "bottom_card_normal_text", getContext(), this.orderCarNum);
        // Here the same key is read as a colour resource and applied only as text colour, unlike
        // the three applySkin calls above.
        this.orderCarBrand.setTextColor(ContextCompat.getColor(getContext(), skinProvider.getResourceInt("bottom_card_normal_text")));

        setBackgroundResource(skinProvider.getResourceInt("bottom_card_bg"));
    }

    public void onStatusChanged(int status, int oldStatus) {
        // Status 0 (STATUS_OPERATION) shows the recovery view, and any other status, such as 1,
        // shows the distance row; oldStatus is not used.
        setEtaEdaTipViewVisibility(status != 0);
    }

    public void performExitClick() {
        // Runs whatever listener setOnExitClickListener attached, just as a tap would.
        this.exitBtn.performClick();
    }

    public void updateDriverStatus(OrderStatusParams mOrderStatusParams) {
        // With no order data, or with no car brand or car number, the panel is hidden and nothing
        // else is updated.
        if (mOrderStatusParams == null || TextUtils.isEmpty(mOrderStatusParams.mCarBrand) || TextUtils.isEmpty(mOrderStatusParams.mCarNum)) {
            orderLayout.setVisibility(GONE);
            return;
        }
        // Arrival text takes precedence over arriving text. Only the arrived case also shows a
        // toast, using the supplied message when there is one and the local string otherwise.
        if (mOrderStatusParams.isArrived) {
            if (!TextUtils.isEmpty(mOrderStatusParams.arrivedMsg)) {
                this.orderDriverStatus.setText(mOrderStatusParams.arrivedMsg);
                ToastUtil.showSighToast(getContext(), mOrderStatusParams.arrivedMsg, 1);
            } else {
                this.orderDriverStatus.setText(getContext().getResources().getString(R.string.didi_walk_nav_order_status_arrive));
                ToastUtil.showSighToast(getContext(), getContext().getResources().getString(R.string.didi_walk_nav_order_status_arrive), 1);
            }
        } else if (!TextUtils.isEmpty(mOrderStatusParams.arrivingMsg)) {
            this.orderDriverStatus.setText(mOrderStatusParams.arrivingMsg);
        } else {
            this.orderDriverStatus.setText(getContext().getResources().getString(R.string.didi_walk_nav_order_status_arriving));
        }
        StringBuffer sb = new StringBuffer();
        // For brand X and colour Y the label reads "X · Y".
        sb.append(mOrderStatusParams.mCarBrand).append(" · ").append(mOrderStatusParams.mCarColor);
        this.orderCarBrand.setText(sb.toString());
        if (!TextUtils.isEmpty(mOrderStatusParams.mCarNum)) {
            // The first character of the plate goes to orderCarCity and the rest to orderCarNum,
            // so "A12345" gives "A" and "12345".
            this.orderCarCity.setText(mOrderStatusParams.mCarNum.substring(0, 1));
            // isCarNumSameSize sets that first character to 19 dip; otherwise it is 15 dip.
            if (mOrderStatusParams.isCarNumSameSize) {
                this.orderCarCity.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19.0f);
            } else {
                this.orderCarCity.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            }
            // For a plate of one or two characters, orderCarNum is not updated and keeps any
            // earlier text.
            if (mOrderStatusParams.mCarNum.length() > 2) {
                this.orderCarNum.setText(mOrderStatusParams.mCarNum.substring(1));
            }
        }
        orderLayout.setVisibility(VISIBLE);
    }

    public void updateEtaEdaInfo(BaseEvent baseEvent) {
        // Other event types are ignored, leaving every field and text unchanged.
        if (baseEvent instanceof DestinationEvent) {
            DestinationEvent destinationEvent = (DestinationEvent) baseEvent;
            WalkLog.i("FullWalkNavBottomCardView", "updateEtaEdaInfo: " + destinationEvent);
            int eta = destinationEvent.getEta();
            int eda = destinationEvent.getEda();
            this.eda = eda;
            this.eta = eta;
            // Index 0 fills the hour field and index 1 the minute field; a part of 0 or less hides
            // both its number and its unit. For {0, 25} only "25" and the minute unit show; for
            // {1, 0} only the hour pair shows.
            int[] etaValues = WalkDistanceUtil.getEtaValueBySeconds(eta);
            if (etaValues[0] <= 0) {
                this.etaHourText.setVisibility(GONE);
                this.etaUnitHourText.setVisibility(GONE);
            } else {
                this.etaHourText.setVisibility(VISIBLE);
                this.etaUnitHourText.setVisibility(VISIBLE);
                this.etaHourText.setText(String.valueOf(etaValues[0]));
            }
            if (etaValues[1] <= 0) {
                this.etaMinuteText.setVisibility(GONE);
                this.etaUnitMinuteText.setVisibility(GONE);
            } else {
                this.etaMinuteText.setVisibility(VISIBLE);
                this.etaUnitMinuteText.setVisibility(VISIBLE);
                this.etaMinuteText.setText(String.valueOf(etaValues[1]));
            }
            // leftText is always made visible here, even when both time parts are hidden.
            this.leftText.setVisibility(VISIBLE);
            this.edaText.setText(WalkDistanceUtil.getEdaValue(eda));
            this.edaUnitText.setText(WalkDistanceUtil.getEdaUnit(eda));
        }
    }

    public int getEda() {
        return this.eda;
    }

    public int getEta() {
        return this.eta;
    }

    public void changeBottomCardView(boolean showConfirm) {
        // true shows the close confirmation view and false hides it; the card's other views are
        // not changed here.
        if (showConfirm) {
            this.closeConfirmView.show();
        } else {
            this.closeConfirmView.hide();
        }
    }
}
