/*
 * Hosts the city picker: onCreate reads a CityParam from the launching Intent, applies its font
 * scale, sets up the header, configures a CityFragment from that param and places it in the
 * layout. Typing in the header search box logs the query and forwards it to the fragment as a
 * filter. When the fragment reports a choice, setResultBack returns it to the caller as a
 * CityResult with RESULT_OK, publishes it on the event bus and closes the screen. Closing goes
 * through the overridden finish, which applies the slide-out animation.
 */
package com.zenvinia.sdk.citylist.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.passenger.sdk.R;
import com.zenvinia.sdk.citylist.model.CityParam;
import com.zenvinia.sdk.citylist.model.CityResult;
import com.zenvinia.sdk.citylist.track.CityTrack;
import com.zenvinia.sdk.citylist.widget.CityHeaderView;
import com.sdk.poibase.model.city.RpcCity;

public class CityActivity extends FragmentActivity implements ICityFragment {
    public static final String CITY_SELECTED_ACTION_FOR_INNER = "sdk_address_city_selected_action_for_inner";
    /**
     * Event name under which setResultBack publishes the chosen RpcCity through
     * BaseEventPublisher.
     */
    public static final String EVENT_CITY_SELECTED = "event_city_selected";
    public ViewGroup contentLayout;
    public CityFragment cityListFragment = null;
    public CityParam cityParam = null;
    public CityHeaderView headerView;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent != null) {
            this.cityParam = (CityParam) intent.getSerializableExtra("ExtraCityParam");
            CityParam cityParam2 = this.cityParam;
            // A fontScale of 0 leaves the resources as they are; any other value resets them to
            // the default configuration with only that font scale, before setContentView, so the
            // layout inflates with it.
            if (!(cityParam2 == null || cityParam2.fontScale == 0.0f)) {
                Resources resources = super.getResources();
                Configuration configuration = new Configuration();
                configuration.setToDefaults();
                configuration.fontScale = this.cityParam.fontScale;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        super.getWindow().getDecorView().setSystemUiVisibility(8192);
        StatusBarLightingCompat.setStatusBarBgLightning(this, true, -1);
        setContentView(R.layout.c_poi_one_address_activity_city);
        // Without a CityParam there is nothing to configure the list with, so the screen closes
        // right after its layout is set.
        if (this.cityParam == null) {
            super.finish();
            return;
        }
        this.headerView = (CityHeaderView) findViewById(R.id.header_view_title);
        this.headerView.setBackClickListener(v -> finish());
        this.headerView.addSearchCityTextWatcher(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Runs on every edit, so each keystroke logs a query event; filtering is skipped until
            // the fragment is attached.
            public void afterTextChanged(Editable editable) {
                String obj = editable.toString();
                CityTrack.trackQueryCity(obj);
                Fragment fragment = CityActivity.this.cityListFragment;
                if (fragment != null && fragment.isAdded()) {
                    CityActivity.this.cityListFragment.filterView(1, obj);
                }
            }
        });
        this.contentLayout = (ViewGroup) findViewById(R.id.layout_content);
        findViewById(R.id.city_layout_container).setBackgroundColor(Color.parseColor("#F5F5F5"));
        this.cityListFragment = new CityFragment();
        this.cityListFragment.setAccessKeyId(this.cityParam.accessKeyId);
        this.cityListFragment.setNeedEnableClickCityTopTab(this.cityParam.isNeedEnableClickCityTopTab);
        this.cityListFragment.setNeedDisplayCityTopTab(this.cityParam.isDisplayTopCityTab);
        this.cityListFragment.setShowCityIndexControlView(this.cityParam.isShowCityIndexControlView);
        CityParam cityParam3 = this.cityParam;
        if (cityParam3 != null) {
            this.cityListFragment.setProductId(cityParam3.productId);
            this.cityListFragment.setGatherHotCity(this.cityParam.isGatherCity);
            this.cityListFragment.setCity(this.cityParam.currentCity);
            this.cityListFragment.setFirstClassCity(this.cityParam.isShowAllCity);
            // Cities are handed to the fragment only when the param carries a non-empty list.
            if (!CollectionUtil.isEmpty(this.cityParam.getCities())) {
                this.cityListFragment.setCities(this.cityParam.getCities());
            }
        } else {
            this.cityListFragment.setProductId(-1);
            this.cityListFragment.setGatherHotCity(false);
            this.cityListFragment.setCity(null);
            this.cityListFragment.setCities(null);
        }
        // A city chosen in the fragment ends the activity through setResultBack.
        this.cityListFragment.setCitySelectedListener(this::setResultBack);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // The transaction is skipped once the manager is destroyed, and commitAllowingStateLoss
        // lets it commit even after state has been saved.
        if (!supportFragmentManager.isDestroyed()) {
            CityFragment cityFragment = this.cityListFragment;
            if (cityFragment != null) {
                supportFragmentManager.beginTransaction().replace(R.id.layout_city_list, cityFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * The caller reads the choice from the result Intent under CityResult.EXTRA_CITY_RESULE, while
     * event-bus listeners get the bare RpcCity; a null city is passed through unchanged.
     */
    public void setResultBack(RpcCity rpcCity) {
        CityResult cityResult = new CityResult();
        cityResult.city = rpcCity;
        Intent intent = new Intent();
        intent.putExtra(CityResult.EXTRA_CITY_RESULE, cityResult);
        setResult(RESULT_OK, intent);
        BaseEventPublisher.getPublisher().publish(EVENT_CITY_SELECTED, rpcCity);
        finish();
    }

    /**
     * The back click, the missing-param exit and setResultBack all end here, so each of them uses
     * no enter animation and the right-out exit animation.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.poi_one_address_right_out);
    }
}
