/*
 * Hosts the place report page. It sets a layout with a content container, places the report
 * fragment in it with the launching intent's extras as arguments, and drops its broadcast receiver
 * when destroyed.
 */
package com.sdk.address.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zenvinia.rider.R;
import com.sdk.address.address.viewstack.report.STReportPoiFragment;
import com.sdk.address.fastframe.BaseActivity;

public class ReportPoiActivity extends BaseActivity {

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    @Override
    public void loadContentView(Bundle savedInstanceState) {
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_one_address_activity_address);
        // The report page is STReportPoiFragment, which reads the extras DidiAddressApi.startReportPoi puts.
        if (savedInstanceState == null) {
            STReportPoiFragment page = new STReportPoiFragment();
            page.setArguments(getIntent().getExtras());
            // The fragment is added only on a fresh start, because after recreation the fragment
            // manager restores the earlier one and a second add would stack a duplicate page.
            // commitAllowingStateLoss lets the add go through even after state was saved.
            getSupportFragmentManager().beginTransaction().add(R.id.layout_content, page).commitAllowingStateLoss();
        }
    }
    /**
     * Unregisters at most once, because the receiver is nulled afterwards. The
     * IllegalArgumentException that Android throws for a receiver that is not registered is
     * ignored.
     */
    private void unregisterPoiReceiver() {
        if (null != receiver) {
            try {
                this.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
            }
            receiver = null;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPoiReceiver();
    }
}
