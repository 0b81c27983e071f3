package com.garmetro.finance.hebe.activity;

import android.os.Bundle;

import com.garmetro.finance.hebe.fragment.HebePayInfoFragment;
import com.garmetro.finance.hebe.net.HebeHttpManager;
import com.zenvinia.rider.R;

/**
 * The hebe pay-info screen: hosts {@link HebePayInfoFragment}, built like
 * {@link HebeUserInfoActivity}. Starters pass the pay type in the "hebe_pay_type" extra.
 */
public class HebePayInfoActivity extends HebeBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hebe_activity_agreement);
        HebeHttpManager.getInstance().init(this);
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().add(R.id.container, HebePayInfoFragment.newInstance(), "HebePayInfoActivity")
                .commitAllowingStateLoss();
    }
}
