/*
 * Compound view for one saved place. Both constructors inflate its layout into itself and keep the
 * title and detail text views. upDateData then fills those views from an RpcPoi's base_info.
 */
package com.sdk.address.commmomaddress.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sdk.address.R;
import com.sdk.poibase.model.RpcPoi;

/**
 * 单个常用地点的item
 */
public class CommonAddressItem extends ConstraintLayout {

    public TextView addressDetailView;
    /**
     * Holds the last value passed to upDateData, including null, so callers can read back which
     * place this row shows.
     */
    public RpcPoi rpcPoi = null;
    public TextView mCommonAddressTitle;

    public CommonAddressItem(Context context) {
        super(context);
        initViews();
    }

    public CommonAddressItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Both constructors call this, so the text fields are set before upDateData can run.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_common_address_item, this);
        ImageView addressIcon = (ImageView) findViewById(R.id.common_address_icon);
        mCommonAddressTitle = (TextView) findViewById(R.id.common_address_title);
        addressDetailView = (TextView) findViewById(R.id.common_address_detail);
    }

    /**
     * The poi is stored before the null checks. Only non-empty fields overwrite text, so a poi
     * with an empty displayname leaves whatever title the view showed before.
     */
    public void upDateData(RpcPoi rpcPoi) {
        this.rpcPoi = rpcPoi;
        if (rpcPoi != null && rpcPoi.base_info != null) {
            if (!TextUtils.isEmpty(rpcPoi.base_info.displayname)) {
                mCommonAddressTitle.setText(this.rpcPoi.base_info.displayname);
            }
            if (!TextUtils.isEmpty(this.rpcPoi.base_info.address)) {
                addressDetailView.setText(this.rpcPoi.base_info.address);
            }
        }
    }

}
