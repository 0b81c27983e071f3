package com.garmetro.finance.hebe.activity;

import android.content.Intent;
import android.os.Bundle;

import com.garmetro.finance.hebe.fragment.HebeActualFragment;
import com.garmetro.finance.hebe.net.HebeHttpManager;
import com.zenvinia.rider.R;

/**
 * The hebe actual-pay screen: hosts {@link HebeActualFragment} with the amount, biz info and
 * contract flag from the "actual_amount", "biz_info" and "if_show_contrace" extras.
 */
public class HebeActualActivity extends HebeBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hebe_activity_agreement);
        HebeHttpManager.getInstance().init(this);
        fragmentManager = getSupportFragmentManager();
        Intent intent = getIntent();
        HebeActualFragment fragment = HebeActualFragment.newInstance(intent.getLongExtra("actual_amount", 0L),
                intent.getStringExtra("biz_info"), intent.getBooleanExtra("if_show_contrace", false));
        fragmentManager.beginTransaction().add(R.id.container, fragment, "HebeActualActivity")
                .commitAllowingStateLoss();
    }
}
