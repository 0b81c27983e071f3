/*
 * Hosts the city picker. It reads the CityParam and theme from the launching intent, configures a
 * CityFragment and places it in layout_city_list. The header's search box forwards every edit to
 * the fragment's filter and to tracking. When a city is picked, it is tracked and returned as a
 * CityResult under "ExtraCityResult" with RESULT_OK, and every exit, with or without a result,
 * uses the slide-down animation.
 */
package com.didi.sdk.address.city.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.didi.sdk.address.AddressBaseActivity;
import com.sdk.address.address.DidiAddressTheme;
import com.didi.sdk.address.city.CityParam;
import com.didi.sdk.address.city.CityResult;
import com.didi.sdk.address.city.entity.City;
import com.didi.sdk.address.city.track.CityTrack;
import com.didi.sdk.address.city.widget.CityHeaderView;
import com.didi.sdk.address.util.LogUtils;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.zenvinia.rider.R;

import java.util.ArrayList;

/**
 * 一级城市Activity
 */
public class CityActivity extends AddressBaseActivity implements ICityFragment {

    private ViewGroup contentView = null;
    private CityHeaderView headerView;
    private CityFragment cityFragment = null;
    private DidiAddressTheme theme = null;
    private CityParam cityParam = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_address_activity_city);
        setToolbarVisibility(View.GONE);
        Intent intent = getIntent();
        if (null != intent) {
            // The callers must write these extra keys. A missing extra leaves the field null, and
            // both cases are handled below.
            cityParam = (CityParam) intent.getSerializableExtra("ExtraCityParam");
            theme = (DidiAddressTheme) intent.getSerializableExtra("extraTheme");
        }
        headerView = findViewById(R.id.header_view_title);
        // Cancel sets no result, so the caller receives Android's default RESULT_CANCELED.
        headerView.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerView.addSearchTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, is tracked. Filtering is skipped until
                // the fragment is attached.
                String message = s.toString();
                CityTrack.trackQueryInput(message);
                if (cityFragment != null && cityFragment.isAdded()) {
                    cityFragment.filterCities(message);
                }
            }
        });
        contentView = findViewById(R.id.layout_content);
        // Without a theme, the layout's own background stays.
        if (theme != null) {
            contentView.setBackgroundColor(theme.defaultBackgroundColor);
        }
        cityFragment = new CityFragment();
        if (null != cityParam) {
            // productId becomes the source type, isGatherCity becomes allowOther and isShowAllCity
            // becomes allowNearby, the same names as CityPresenter.loadCities takes.
            cityFragment.setSourceType(cityParam.productId);
            cityFragment.setAllowOther(cityParam.isGatherCity);
            cityFragment.setCurrentCity(cityParam.currentCity);
            cityFragment.setAllowNearby(cityParam.isShowAllCity);
            // A preset list is handed over only when it is non-empty.
            if (!CollectionUtil.isEmpty(cityParam.getCities())) {
                cityFragment.setCities(cityParam.getCities());
            }
        } else {
            // The defaults used without a param are source type -1, no other cities, no current
            // city and no list. allowNearby is left unset.
            cityFragment.setSourceType(-1);
            cityFragment.setAllowOther(false);
            cityFragment.setCurrentCity((City) null);
            cityFragment.setCities((ArrayList<City>) null);
        }
        cityFragment.setOnCitySelectedListener(new CityFragment.OnCitySelectedListener() {
            @Override
            public final void onCitySelected(City city) {
                // The query text at the moment of selection decides which tracking event is sent.
                CityTrack.trackCitySelected(city, headerView.getQueryMessage());
                CityActivity.this.returnResult(city);
            }
        });
        FragmentManager fm = getSupportFragmentManager();
        // Committing on a destroyed manager throws, so the fragment is not attached in that case.
        if (fm.isDestroyed()) {
            return;
        }
        if (cityFragment != null) {
            // Allowing state loss lets the commit go through even after the activity state has
            // been saved, at the cost of the transaction being dropped on restore.
            fm.beginTransaction().replace(R.id.layout_city_list, cityFragment).commitAllowingStateLoss();
        }

    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {

    }

    /**
     * The city may be null; it is logged and returned as given.
     */
    public final void returnResult(City city) {
        Intent intent = new Intent();
        CityResult cityResult = new CityResult();
        cityResult.city = city;
        LogUtils.log("TAG_ADDRESS", "city:%s", city);
        intent.putExtra("ExtraCityResult", cityResult);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation, with a slide-down exit, on every finish path including cancel.
        overridePendingTransition(0, R.anim.poi_one_address_bottom_out);
    }

}
