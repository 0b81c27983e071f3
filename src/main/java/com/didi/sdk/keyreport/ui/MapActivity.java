package com.didi.sdk.keyreport.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.LanguageUtils;

/**
 * Location page of a report: shows the place in the "report_more_map_parameter_key" extra, can move
 * it to the device's current position (reverse geocoded), and returns the place with RESULT_OK on
 * confirm. Back returns nothing and keeps the old place.
 */
public class MapActivity extends Activity {
    public static final String KEY_MAP_PARAMETER = "report_more_map_parameter_key";

    public MapParameter mapParameter;
    public TextView addressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapParameter = (MapParameter) getIntent().getSerializableExtra(KEY_MAP_PARAMETER);
        if (mapParameter == null) {
            mapParameter = new MapParameter();
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText(R.string.report_more_address_title);
        title.setTextSize(17);
        root.addView(title);

        addressView = new TextView(this);
        addressView.setPadding(0, padding, 0, padding);
        addressView.setTextSize(15);
        addressView.setText(mapParameter.address);
        root.addView(addressView);

        Button relocate = new Button(this);
        relocate.setText(R.string.report_map_relocate);
        relocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relocate();
            }
        });
        root.addView(relocate);

        Button confirm = new Button(this);
        confirm.setText(R.string.report_map_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(KEY_MAP_PARAMETER, mapParameter);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(confirm);
        root.setGravity(Gravity.TOP);
        setContentView(root);
    }

    /** Moves the place to the device's current position and shows its address once resolved. */
    public final void relocate() {
        LatLng point = CommonUtil.getDefaultPosition(this);
        mapParameter.latitude = String.valueOf(point.latitude);
        mapParameter.longitude = String.valueOf(point.longitude);
        mapParameter.isFromSug = false;
        addressView.setText(LanguageUtils.getLocalizedString(this, R.string.report_more_address_loading));
        CommonUtil.reverseTop(this, point, mapParameter.bussinessId, new CommonUtil.ReverseCallback() {
            @Override
            public void onReverseSuccess(String address, String addressAmend, String bussinessId) {
                mapParameter.address = address;
                mapParameter.addressAmend = addressAmend;
                mapParameter.poiid = bussinessId;
                addressView.setText(address);
            }

            @Override
            public void onReverseFail(int code, Exception e) {
                String defaultAddress = LanguageUtils.getLocalizedString(MapActivity.this, R.string.report_more_default_address);
                mapParameter.address = defaultAddress;
                mapParameter.addressAmend = defaultAddress;
                mapParameter.poiid = "";
                addressView.setText(defaultAddress);
            }
        });
    }
}
