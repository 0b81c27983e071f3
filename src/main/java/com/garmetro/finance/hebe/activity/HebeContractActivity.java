package com.garmetro.finance.hebe.activity;

import android.os.Bundle;

import com.garmetro.finance.hebe.fragment.HebeContractFragment;
import com.zenvinia.rider.R;

/**
 * Stands in for the Hebe contract screen: hosts {@link HebeContractFragment}, built like
 * {@link HebeUserInfoActivity}.
 */
public class HebeContractActivity extends HebeBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hebe_activity_agreement);
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().add(R.id.container, HebeContractFragment.newInstance(), "HebeContractActivity")
                .commitAllowingStateLoss();
    }
}
