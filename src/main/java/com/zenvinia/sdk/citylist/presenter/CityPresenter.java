/*
 * Drives a city-picker view. It loads the city list by rendering a cached copy first and then a
 * network refresh keyed by the cached version. It keeps the full list, an optional split into
 * local and roaming tabs, and the selected tab, and it answers search text and tab switches by
 * pushing lists to ICityView. Results flow from getCityList into initalCities, which posts
 * applyCities to the UI thread; search and tab calls have data only after that has run.
 * resolveCurrentCity swaps the given current city for its cached counterpart, matched by id and
 * then by name.
 */
package com.zenvinia.sdk.citylist.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.constraintlayout.motion.widget.a_2;

import com.didi.sdk.fastframe.util.CollectionUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.passenger.sdk.R;
import com.zenvinia.sdk.citylist.model.RpcCities;
import com.zenvinia.sdk.citylist.model.SelectCityModel;
import com.zenvinia.sdk.citylist.view.ICityView;
import com.zenvinia.sdk.util.KotlinUtils;
import com.sdk.address.util.NetUtil;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.util.PoiBaseLibTrack;

import java.io.IOException;
import java.util.ArrayList;

public class CityPresenter implements ICityPresenter {

    public final ICityView cityView;
    public final Activity activity;
    public final SelectCityModel cityModel;
    /**
     * The last list applied; search filters it, and it is the fallback result of getCitiesForTab.
     */
    public ArrayList<RpcCity> allCities;
    // 当前城市
    public RpcCity currentCity;
    /**
     * Starts as the constructor flag, but applyCities clears it unless both local and roaming
     * cities exist, so it reflects whether tabs are actually in use.
     */
    public boolean isShowCurrentCity = false;
    public ArrayList<RpcCity> firstTabCities;
    public ArrayList<RpcCity> secondTabCities;
    /**
     * 1 is the local tab and 2 the roaming tab; any other value makes getCitiesForTab return
     * allCities.
     */
    public int selectedTab = 1;
    /**
     * Keeps the caller's original request, because applyCities may switch isShowCurrentCity off.
     */
    private final boolean showCurrentCityRequested;

    /**
     * isShowCurrentCity：是否需要展示城市列表头部的当前城市
     */
    public CityPresenter(Activity activity, ICityView cityView, boolean isShowCurrentCity, RpcCity rpcCity, int selectedTab) {
        this.activity = activity;
        cityModel = new SelectCityModel(activity);
        this.isShowCurrentCity = isShowCurrentCity;
        this.showCurrentCityRequested = isShowCurrentCity;
        this.currentCity = rpcCity;
        this.cityView = cityView;
        secondTabCities = new ArrayList<>();
        firstTabCities = new ArrayList<>();
    }

    @Override
    public void getCityList(final int productId, final boolean isShowAllCity, final boolean isGatherCity) {
        cityView.showProgressDialog(true);
        final SelectCityModel cm = cityModel;
        final RpcCities cache = cm.getCitiesCache();
        // A cached response is rendered at once; the request below still runs and may replace it.
        if (cache != null) {
            cityView.dismissProgressDialog();
            initalCities(cache.getCities(activity, productId, isShowAllCity, isGatherCity));
        }

        // Sends 0 when nothing is cached and the cached version otherwise; for example, a cache at
        // version 12 sends 12.
        cm.getCityList(cache == null ? 0 : cache.version, new RpcService.Callback<RpcCities>() {
            @Override
            public void onSuccess(RpcCities cities) {
                // Once the view's fragment is detached, the result is ignored and no view calls
                // are made.
                if (cityView.isFragmentDetached())
                    return;
                if (cities != null) {
                    // Overrides the zh-CN default with the language that getLangInRequest gives
                    // now.
                    cities.setLang(RpcCities.getLangInRequest());
                    PoiBaseLibTrack.trackNetWorkEvent("cities", true, cities.errno, null);
                }

                cityView.dismissProgressDialog();

                // An empty reply leaves any cached list on screen; the error view appears only
                // when the cache has no groups either.
                if (cities == null || CollectionUtil.isEmpty(cities.groups)) {

                    if (cache == null || CollectionUtil.isEmpty(cache.groups)) {
                        cityView.showErrorView(KotlinUtils.getString(R.string.poi_one_address_error_search), true);
                    }
                    return;
                }

                // Only a response with groups replaces the cache.
                cm.setCitiesCache(cities);
                initalCities(cities.getCities(activity, productId, isShowAllCity, isGatherCity));
            }

            @Override
            public void onFailure(IOException e) {
                if (cityView.isFragmentDetached()) {
                    return;
                }
                PoiBaseLibTrack.trackNetWorkEvent("cities", false, -1, e);

                cityView.dismissProgressDialog();


                // With cached groups the failure stays silent because the cached list is already
                // shown; without them, network errors and other errors get different messages.
                if (cache == null || CollectionUtil.isEmpty(cache.groups)) {
                    if (NetUtil.isNetworkError(e)) {
                        cityView.showErrorView(KotlinUtils.getString(R.string.poi_one_address_error_net), true);
                    } else {
                        cityView.showErrorView(KotlinUtils.getString(R.string.poi_one_address_error_message), true);
                    }

                }
            }
        });
    }


    /**
     * 获取相应searchText的城市
     */
    @Override
    public void getCityWithSearchText(String searchText) {
        // Empty text restores the list for the selected tab, or all cities when tabs are off, and
        // re-shows the header and tab bar when the header is in use.
        if (TextUtils.isEmpty(searchText)) {
            if (isShowCurrentCity) {
                cityView.updateCurrentCityView(true);
                cityView.updateCityTopTabViewVisible(true);
                cityView.updateView(getCitiesForTab(selectedTab), "", isShowCurrentCity);
            } else {
                cityView.updateView(getCitiesForTab(selectedTab), "", isShowCurrentCity);
            }
        } else {// 搜索
            // Searches the whole list, not the current tab, keeping each non-null city whose
            // contains accepts the text.
            final ArrayList<RpcCity> result = new ArrayList<RpcCity>();
            if (!CollectionUtil.isEmpty(allCities)) {
                for (RpcCity city : allCities) {
                    if(city == null)
                        continue;
                    if (city.contains(searchText)) {
                        result.add(city);
                    }
                }
            }
            if (isShowCurrentCity) {
                cityView.updateCurrentCityView(false);
            }
            // The tab bar and index control are hidden while results are shown.
            cityView.updateCityTopTabViewVisible(false);
            cityView.updateIndexControlViewVisible(false);
            if (CollectionUtil.isEmpty(result)) {
                cityView.showNoSearchView();
            } else {
                cityView.updateView(result, searchText, isShowCurrentCity);
            }
        }
    }

    @Override
    public void getCityWithTab(int tab) {
        //如果当前选中的TAB不变,直接返回
        if (tab == 1) {
            if (selectedTab == 1) {
                return;
            }
            cityView.updateSelectedTabView(1);
            cityView.updateView(getCitiesForTab(1), "", isShowCurrentCity);
            selectedTab = tab;
        } else if (tab == 2) {
            if (selectedTab == 2) {
                return;
            }
            cityView.updateSelectedTabView(2);
            cityView.updateView(getCitiesForTab(2), "", isShowCurrentCity);
            selectedTab = tab;
        }
    }

    /**
     * 初始化城市list
     */
    @Override
    public void initalCities(ArrayList<RpcCity> cities) {
        // Posts the work to the UI thread, so view updates happen there whichever thread calls
        // this.
        activity.runOnUiThread(() -> applyCities(cities));
    }

    /**
     * Keeps the list and shows it. With the current-city header the list is split into local
     * (tab 1) and roaming (tab 2) cities; the tabs show only when both kinds are present.
     */
    private void applyCities(ArrayList<RpcCity> cities) {
        allCities = cities;
        // Without the header request, no split is done; a city resolved from the cache is passed
        // to the view with the header flag false.
        if (!showCurrentCityRequested) {
            if (resolveCurrentCity()) {
                cityView.updateCurrentCityView(false, currentCity);
            }
            cityView.updateView(cities, "", isShowCurrentCity);
            return;
        }
        // Fresh lists on every call, so applying the cache and then the network result does not
        // add the cities twice.
        firstTabCities = new ArrayList<>();
        secondTabCities = new ArrayList<>();
        boolean hasLocal = false, hasRoaming = false;
        if (cities != null) {
            for (RpcCity city : cities) {
                if (city.isRoamingCity()) {
                    secondTabCities.add(city);
                    hasRoaming = true;
                } else {
                    firstTabCities.add(city);
                    hasLocal = true;
                }
            }
        }
        // For example, 30 local and 0 roaming cities give no tabs, null tab lists and the full
        // list shown; 30 local and 5 roaming give tabs with tab 1 and its 30 cities selected.
        if (hasLocal && hasRoaming) {
            isShowCurrentCity = true;
        } else {
            firstTabCities = null;
            secondTabCities = null;
            isShowCurrentCity = false;
        }
        // The return value is ignored here; when a match is found, currentCity becomes the cached
        // instance before the header is updated.
        resolveCurrentCity();
        cityView.updateCurrentCityView(isShowCurrentCity, currentCity);
        if (isShowCurrentCity) {
            cityView.updateView(getCitiesForTab(1), "", true);
            cityView.updateCityTopTabViewVisible(true);
            selectedTab = 1;
            cityView.updateSelectedTabView(selectedTab);
        } else {
            cityView.updateCityTopTabViewVisible(false);
            cityView.updateView(cities, "", false);
        }
    }

    /**
     * 获取相应tab的城市list
     */
    public final ArrayList<RpcCity> getCitiesForTab(int tab) {
        // With tabs off, every tab value returns allCities.
        if (isShowCurrentCity) {
            if (tab == 1) {
                return firstTabCities;
            } else if (tab == 2) {
                return secondTabCities;
            }
        }

        return allCities;
    }


    /**
     * 解析当前城市
     * 需要考虑定位城市和开通城市名称相同的情况
     *
     * @return 定位城市是否开通，开通城市返回true，选择定位城市，否则返回false
     */
    public final boolean resolveCurrentCity() {
        // Matches against the full cached list from getCities(Context), not the product-filtered
        // allCities.
        ArrayList<RpcCity> cities = new ArrayList<>();
        if (activity == null || currentCity == null) {
            return false;
        }
        final RpcCities rpcCities = cityModel.getCitiesCache();
        if (rpcCities != null) {
            final ArrayList<RpcCity> rpcCityList = rpcCities.getCities(activity);
            if (rpcCityList != null && !rpcCityList.isEmpty()) {
                for (RpcCity rpcCity : rpcCityList) {
                    // Collects every cached city with the same cityId, since several may share one
                    // id.
                    if (rpcCity != null && currentCity.cityId == rpcCity.cityId) {
                        cities.add(rpcCity);
                    }
                }
            }
        }

        if (cities.isEmpty()) {
            return false;
        }

        // A single id match is taken as it is, without a name check.
        if (cities.size() == 1) {
            currentCity = cities.get(0);
            return true;
        }

        String name = currentCity.name;
        // When the name ends in 市, it is replaced by the result of a_2.j before the name
        // comparison.
        if (!TextUtils.isEmpty(name) && !name.isEmpty() && "市".equalsIgnoreCase(name.substring(name.length() - 1))) {
            name = a_2.j(1, 0, name);
        }
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        // The first match wins: each candidate is checked by name and then by pinyin containing
        // the current name; with no match, false is returned and currentCity is left unchanged.
        for (int i = 0; i < cities.size(); i++) {
            RpcCity rpcCity = cities.get(i);
            if (rpcCity != null && !TextUtils.isEmpty(rpcCity.name) && rpcCity.name.contains(name)) {
                currentCity = rpcCity;
                return true;
            }
            if (rpcCity != null && !TextUtils.isEmpty(rpcCity.cityNamePinyin) && rpcCity.cityNamePinyin.contains(name)) {
                currentCity = rpcCity;
                return true;
            }
        }
        return false;
    }

}
