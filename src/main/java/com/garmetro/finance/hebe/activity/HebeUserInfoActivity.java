/*
 * Hosts the user-info screen: it inflates the agreement layout, initialises the HebeHttpManager
 * singleton with this activity, and adds a HebeUserInfoFragment built from the boolean intent
 * extra "key_is_from_h5", which is false when absent.
 */
package com.garmetro.finance.hebe.activity;

import android.os.Bundle;

import com.zenvinia.rider.R;
import com.garmetro.finance.hebe.fragment.HebeUserInfoFragment;
import com.garmetro.finance.hebe.net.HebeHttpManager;

public class HebeUserInfoActivity extends HebeBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hebe_activity_agreement);
        HebeHttpManager.getInstance().init(this);
        fragmentManager = getSupportFragmentManager();
        HebeHttpManager.getInstance().init(this);

        boolean isFromH5 = getIntent().getBooleanExtra("key_is_from_h5", false);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
        HebeUserInfoFragment userInfoFragment = HebeUserInfoFragment.newInstance(isFromH5);
        fragmentManager.beginTransaction().add(R.id.container, userInfoFragment, "HebeUserInfoActivity")
                .commitAllowingStateLoss();
        }
    }
}
