/*
 * Bottom card for the search-confirm screen. It inflates its layout, shows the display name of the
 * address it is given, and reports that address when the confirm button is tapped.
 * setBottomCardAddress stores the CommonAddressResult that the click handler reads later. A tap
 * before any address is set, or while no listener is attached, does nothing.
 */
package com.sdk.address.address.confirm.poiconfirm.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.sdk.address.R;
import com.sdk.poibase.model.RpcPoi;

/**
 * Poi搜索确认底部卡片
 */
public class PoiSearchBottomCard extends FrameLayout {

    public TextView topTextView, bottomTextView, poiNameTextView;
    public Button confirmButton;

    public OnPoiConfirmBottomCardListener listener;
    /**
     * Last result given to setBottomCardAddress. It is read at click time, so the listener gets
     * the address that is current when the button is tapped.
     */
    public CommonAddressResult addressResult;

    public PoiSearchBottomCard(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public PoiSearchBottomCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PoiSearchBottomCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this, so the view fields are filled only after it returns.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.poi_search_confirm_bottom_card, this);

        LinearLayout linearLayout = findViewById(R.id.search_item_drag_mode_layout);
        topTextView = findViewById(R.id.search_drag_mode_top_tv);
        poiNameTextView = findViewById(R.id.search_drag_mode_poi_name_tv);
        bottomTextView = findViewById(R.id.search_drag_mode_bottom_tv);

        confirmButton = findViewById(R.id.btn_confirm_guide_destination);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && addressResult != null) {
                    // getAddress may return null; the listener's parameter is marked Nullable for
                    // that case.
                    listener.onConfirmClick(addressResult.getAddress());
                }
            }
        });
    }

    public void setBottomCardAddress(@NonNull CommonAddressResult result, boolean centerPointAddressIsDefaultCity) {
        if (result == null) {
            return;
        }
        addressResult = result;
        RpcPoi rpcPoi = result.getAddress();
        // When the poi or its base info is missing, the name already on screen is left as it is.
        if (rpcPoi != null && rpcPoi.isBaseInforNotEmpty()) {
            poiNameTextView.setText(rpcPoi.base_info.displayname);
        }
        // The bottom line is shown only when the caller reports that the center-point address is
        // in the default city.
        bottomTextView.setVisibility(centerPointAddressIsDefaultCity ? VISIBLE : GONE);
    }

    public void setConfirmBtnText(String text) {
        confirmButton.setText(text);
    }

    /**
     * Both flags are set together, so a disabled button neither reacts to taps nor looks enabled.
     */
    public void setConfirmButtonClickableAndEnable(boolean clickableAndEnable) {
        confirmButton.setClickable(clickableAndEnable);
        confirmButton.setEnabled(clickableAndEnable);
    }

    public void setOnPoiConfirmBottomCardListener(OnPoiConfirmBottomCardListener listener) {
        this.listener = listener;
    }

    public interface OnPoiConfirmBottomCardListener {
        void onConfirmClick(@Nullable RpcPoi rpcPoi);
    }
}
