/*
 * Hosts the city picker. It reads a CityParam and an optional theme from its launch intent and
 * builds a CityFragment configured from the param. Text typed in the header's search box is
 * forwarded to that fragment. A chosen city is returned both as the activity result and as a local
 * broadcast. Cancelling broadcasts an empty RpcCity on the inner action instead. Without a
 * CityParam the activity finishes right after setting its layout.
 */
package com.sdk.address.city.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvinia.rider.R;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.city.CityParam;
import com.zenvinia.sdk.citylist.model.CityResult;
import com.sdk.address.city.track.CityTrack;
import com.sdk.address.city.widget.CityHeaderView;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.poibase.model.city.RpcCity;

/*
 * 城市搜索
 */

public class CityActivity extends BaseActivity implements ICityFragment{
     //内容区域
    private ViewGroup contentView = null;

    /**
     * Holds the search box and the cancel button. Its query text is read at selection time so
     * tracking can tell a search pick from a list pick.
     */
    private CityHeaderView headerView;
    //选择城市搜索列表
    private CityFragment cityFragment = null;
    private DidiAddressTheme theme = null;
    //数据源
    private CityParam cityParam = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        if (i != null) {
            // The configuration starts from defaults, so apart from fontScale the resources are
            // updated with default settings.
            cityParam = (CityParam)i.getSerializableExtra(CityParam.EXTRA_CITY_PARAM);
            if(cityParam != null && cityParam.fontScale != 0){
                Resources res = super.getResources();
                Configuration config = new Configuration();
                config.setToDefaults();
                config.fontScale = cityParam.fontScale;
                res.updateConfiguration(config,res.getDisplayMetrics());
            }

            // The theme is optional. When it is null, the content area keeps the layout's own
            // background.
            theme = (DidiAddressTheme)i.getSerializableExtra("extraTheme");

        }

        setContentView(R.layout.poi_one_address_activity_city);
        setToolbarVisibility(View.GONE);

        // Everything below dereferences cityParam, so a launch without it ends here.
        if (cityParam == null) {
            super.finish();
            return;
        }

        headerView = (CityHeaderView) findViewById(R.id.header_view_title);
        headerView.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receivers always get a city extra, even on cancel. Here it is a blank RpcCity
                // sent on the inner action.
                Intent in = new Intent();
                in.setAction("sdk_address_city_selected_action_for_inner");
                RpcCity emptyCity = new RpcCity();
                in.putExtra("city", emptyCity);
                LocalBroadcastManager.getInstance(CityActivity.this).sendBroadcast(in);
                CityActivity.this.finish();
            }
        });

        headerView.addTextWatcher(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is tracked. Filtering only runs once the fragment is attached,
                // because the replace transaction below is committed asynchronously.
                String value = s.toString();
                CityTrack.trackCityQuery(value);
                if(cityFragment != null && cityFragment.isAdded()){
                    cityFragment.filterView(value);
                }
            }
        });
        contentView = (ViewGroup)findViewById(R.id.layout_content);
        if(theme != null){
            contentView.setBackgroundColor(theme.defaultBackgroundColor);
        }

        // All settings are pushed into the fragment before it is added, so it has them when it
        // starts loading.
        cityFragment = new CityFragment();
        cityFragment.setAccessKeyId(cityParam.accessKeyId);
        cityFragment.setNeedDisplayCityTopTab(cityParam.isDisplayTopCityTab);
        cityFragment.setShowCityIndexControlView(cityParam.isShowCityIndexControlView);
        if(cityParam != null){
            cityFragment.setProductId(cityParam.productId);
            cityFragment.setGatherHotCity(cityParam.isGatherCity);
            cityFragment.setCity(cityParam.currentCity);
            cityFragment.setFirstClassCity(cityParam.isShowAllCity);
            // Preset cities are only handed over when the list is non-empty.
            if(!CollectionUtil.isEmpty(cityParam.getCities())){
                cityFragment.setCities(cityParam.getCities());
            }
        }else{
            cityFragment.setProductId(-1);
            cityFragment.setGatherHotCity(false);
            cityFragment.setCity(null);
            cityFragment.setCities(null);
        }
        cityFragment.setCitySelectedListener(new CityFragment.OnCitySelectedListener() {
            @Override
            public final void onCitySelected(RpcCity city) {
                // The query is read before finishing, so CityTrack picks the event for a search or
                // a plain list pick.
                CityTrack.trackCityClick(city, headerView.getQueryMessage());
                finishWithCity(city);
            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss lets the transaction go through even if the activity state was
        // already saved.
        if(!fragmentManager.isDestroyed() && cityFragment != null){
            fragmentManager.beginTransaction()
                    .replace(R.id.layout_city_list, cityFragment)
                    .commitAllowingStateLoss();
        }
        AddressTrack.trackFirstPageSwitchCity();
    }

    //选择城市后数据处理
    public final void finishWithCity(RpcCity city) {
        //通过Intent传递结果数据
        Intent i = new Intent();
        // Callers using startActivityForResult get the city wrapped in a CityResult under
        // "ExtraCityResult", with RESULT_OK.
        CityResult cityResult = new CityResult();
        cityResult.city = city;
        i.putExtra("ExtraCityResult", cityResult);
        setResult(RESULT_OK, i);

        Intent in = new Intent();
        // For request code 1112, a current city with a positive id gets the regular action. A
        // missing one or an id of 0 gets the inner action. Every other request code uses the
        // regular action.
        if (cityParam.requestCode == 1112) {
            if(cityParam.currentCity != null && cityParam.currentCity.cityId > 0){
                in.setAction("sdk_address_city_selected_action");
            }else{
                in.setAction("sdk_address_city_selected_action_for_inner");
            }
        }else{
            in.setAction("sdk_address_city_selected_action");
        }

        in.putExtra("city", city);

        LocalBroadcastManager.getInstance(this).sendBroadcast(in);

        finish();
    }

    @Override
    public void finish() {
        // Every close, including cancel and the no-param exit, plays the bottom-out exit animation
        // with no enter animation.
        super.finish();
        overridePendingTransition(0, R.anim.poi_one_address_bottom_out);
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {

    }

}
