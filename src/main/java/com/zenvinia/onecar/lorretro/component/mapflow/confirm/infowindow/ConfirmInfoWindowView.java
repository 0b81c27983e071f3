/*
 * Compound view for a map info bubble: it inflates its own layout as children, sets the bubble
 * background, and exposes setters for the address text and an ETA line.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.confirm.infowindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvinia.rider.R;

public class ConfirmInfoWindowView extends ConstraintLayout {

    private TextView addressNameView;
    private TextView etaInfoView;

    public ConfirmInfoWindowView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as root attaches the inflated children, so the findViewById calls below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.v_confirm_info_window, this);
        setBackgroundResource(R.drawable.bg_map_info_window);
        addressNameView = findViewById(R.id.tv_address_name);
        etaInfoView = findViewById(R.id.tv_eta_info);
    }

    public void setAddressName(String addressName) {
        addressNameView.setText(addressName);
    }

    public void setEtaInfo(CharSequence eta) {
        // This makes the ETA line visible, and no method here hides it again.
        etaInfoView.setVisibility(View.VISIBLE);
        etaInfoView.setText(eta);
    }
}
