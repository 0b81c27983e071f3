/*
 * Drives the city picker view. loadCities shows the cached list at once, then requests a fresh
 * one, saving and showing any non-empty reply. setCities either splits the list into local and
 * roaming tabs or shows it flat. Tabs are shown only when the caller asked for them and both kinds
 * exist. filterCities and selectTab redraw from the shared state that the split leaves behind:
 * showTabs, selectedTab, localCities and roamingCities. Errors appear only when no usable cached
 * list exists.
 */
package com.sdk.address.city.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zenvinia.rider.R;
import com.sdk.address.city.model.CityModel;
import com.sdk.address.city.model.ICityModel;
import com.sdk.address.city.view.ICityView;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.NetUtil;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.city.RpcCities;
import com.sdk.poibase.model.city.RpcCity;

import java.io.IOException;
import java.util.ArrayList;

public class CityPresenter implements ICityPresenter {
    private Context context = null;
    //是否展示tab
    private boolean showTabs = false;
    /**
     * Keeps the caller's original request. showTabs is recomputed on every split and can become
     * false even when this is true.
     */
    private final boolean showTabsRequested;
    //被选中的tab
    private int selectedTab = 1;
    //获取数据的cityModel
    private ICityModel cityModel;
    //判断是否对外接入
    private int accessKeyId;
    //当前城市
    private RpcCity currentCity;
    private ICityView view;
    /**
     * The full list last passed to setCities. Searches scan it across both tabs.
     */
    ArrayList<RpcCity> cities;
    //访问国内城市Data
    ArrayList<RpcCity> localCities;
    //访问国际城市Data
    ArrayList<RpcCity> roamingCities;

    public CityPresenter(Context context, ICityView view, boolean isShowTabs, RpcCity currentCity, int accessKeyId) {
        this.context = context;
        this.cityModel = new CityModel(context);
        this.showTabs = isShowTabs;
        this.showTabsRequested = isShowTabs;
        this.accessKeyId = accessKeyId;
        this.currentCity = currentCity;
        this.view = view;
        roamingCities = new ArrayList<>();
        localCities = new ArrayList<>();
    }

    @Override
    public final void setCities(ArrayList<RpcCity> cities) {
        this.cities = cities;
        if (showTabsRequested) {
            splitCitiesByRoaming();
        } else {
            if (matchCurrentCity()) {
                view.updateCurrentCityView(false, currentCity);
            }
            //不显示TabView
            view.updateView(cities, "", showTabs);
        }
    }

    @Override
    public final void selectTab(int tab) {
        if (tab == 1) {
            if (selectedTab == 1) {
                return;
            }
            view.updateSelectedTabView(1);
            view.updateView(getCitiesForTab(1), "", showTabs);
            selectedTab = tab;
        } else if (tab == 2) {
            if (selectedTab == 2) {
                return;
            }
            view.updateSelectedTabView(2);
            view.updateView(getCitiesForTab(2), "", showTabs);
            selectedTab = tab;
        }
    }

    /**
     * 不同国家区域城市划分
     */
    private void splitCitiesByRoaming() {
        // Fresh lists on each call, so repeated setCities calls do not pile cities onto earlier
        // results.
        roamingCities = new ArrayList<>();
        localCities = new ArrayList<>();
        boolean hasLocal = false, hasRoaming = false;
        for (RpcCity city : cities) {
            if (city.isRoamingCity()) {
                roamingCities.add(city);
                hasRoaming = true;
            } else {
                localCities.add(city);
                hasLocal = true;
            }
        }

        // Example: 30 local cities and 0 roaming ones leave hasRoaming false. The lists are nulled
        // and showTabs becomes false, so getCitiesForTab falls back to the full list.
        if (hasLocal && hasRoaming) {
            showTabs = true;
        } else {
            roamingCities = null;
            localCities = null;
            showTabs = false;
        }
        // The result is ignored here. The call only swaps currentCity for the cached entry with
        // the same cityId before the view shows it.
        matchCurrentCity();
        view.updateCurrentCityView(showTabs, currentCity);
        if (showTabs) {
            view.updateView(getCitiesForTab(1), "", true);
            view.updateCityTopTabViewVisible(true);
            // Each split resets the selection to the local tab.
            selectedTab = 1;
            view.updateSelectedTabView(selectedTab);
        } else {
            view.updateCityTopTabViewVisible(false);
            view.updateView(cities, "", false);
        }
    }

    //不同的tab返回相应的城市数据
    private ArrayList<RpcCity> getCitiesForTab(int tab) {
        // With tabs off, the tab number is irrelevant and the full list is returned. This also
        // avoids reading the nulled per-tab lists.
        if (showTabs) {
            if (tab == 1) {
                return localCities;
            } else if (tab == 2) {
                return roamingCities;
            }
            return cities;
        }
        return cities;
    }

    @Override
    public final void filterCities(String keyword) {
        // An empty keyword restores the index control, the header and the list of the current tab.
        if (TextUtils.isEmpty(keyword)) {
            view.updateIndexControlViewVisible(true);
            if (showTabs) {
                view.updateCurrentCityView(true);
                view.updateCityTopTabViewVisible(true);
                ArrayList<RpcCity> citiesForTab = getCitiesForTab(selectedTab);
                view.updateView(citiesForTab, "", showTabs);
            } else {
                ArrayList<RpcCity> citiesForTab = getCitiesForTab(selectedTab);
                view.updateView(citiesForTab, "", showTabs);
            }
        } else {
            // Matching is delegated to RpcCity.contains. Null entries are skipped, and results
            // keep the order of the full list.
            ArrayList<RpcCity> result = new ArrayList<>();
            if (!CollectionUtil.isEmpty(cities)) {
                for (RpcCity value : cities) {
                    if (value != null && value.contains(keyword)) {
                        result.add(value);
                    }
                }
            }
            if (showTabs) {
                view.updateCurrentCityView(false);
            }

            view.updateCityTopTabViewVisible(false);
            view.updateIndexControlViewVisible(false);
            // When nothing matches, the empty-search view is shown instead of an empty list.
            if (CollectionUtil.isEmpty(result)) {
                view.showNoSearchView();
            } else {
                view.updateView(result, keyword, showTabs);
            }
        }
    }

    //网络请求获取开通城市列表，请求成功后可以选择
    @Override
    public final void loadCities(final int cityType, final boolean showAll, final boolean gatherHot) {
        // The progress dialog is shown first. It is closed by the cache hit or by whichever
        // callback arrives.
        view.showProgressDialog(true);
        RpcCities cachedCities = cityModel.getCachedCityList();
        // A cached list is displayed immediately, but the request is still sent. Its version, or 0
        // without a cache, goes to the server.
        if (cachedCities != null) {
            view.dismissProgressDialog();
            setCities(cachedCities.getCities(context, cityType, showAll, gatherHot));
        }
        //网络请求获取开通城市列表
        cityModel.requestCityList(cachedCities == null ? 0 : cachedCities.version, accessKeyId, new ResultCallback<RpcCities>() {
            @Override
            public final void onSuccess(RpcCities rpcCities) {
                onCitiesLoaded(rpcCities);
            }

            private void onCitiesLoaded(RpcCities cities) {
                // The reply can arrive after the fragment has left its host, so the view is not
                // touched then.
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();
                // Only a reply with non-empty groups replaces the cache and the displayed list. An
                // empty reply leaves both as they were.
                if (cities != null && !CollectionUtil.isEmpty(cities.groups)) {
                    cityModel.saveCityList(cities);
                    setCities(cities.getCities(context, cityType, showAll, gatherHot));
                } else {
                    // 仅当之前没有缓存并且后台拿回来的数据也是空的时候，才显示错误
                    if (cachedCities == null || CollectionUtil.isEmpty(cachedCities.groups)) {
                        view.showErrorView(view.getString(R.string.poi_one_address_error_search), true);
                    }
                }
            }

            @Override
            public final void onFailure(IOException e) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();
                // 仅当之前没有缓存的时候，才显示错误
                if (cachedCities == null || CollectionUtil.isEmpty(cachedCities.groups)) {
                    // Network errors and other failures get different messages, and the error view
                    // is only used when there is nothing cached to show.
                    if (NetUtil.isNetworkError(e)) {
                        view.showErrorView(view.getString(R.string.poi_one_address_error_net), true);
                    } else {
                        view.showErrorView(view.getString(R.string.poi_one_address_error_message), true);
                    }
                }
            }
        });
    }

    //判断城市列表加载后是否有当前城市
    private boolean matchCurrentCity() {
        // Looks the city up by cityId in the cached list, not in the list being shown. The first
        // match replaces currentCity. With no cache saved yet it returns false, so a match is only
        // possible after a list has been saved.
        if (context != null && currentCity != null) {
            RpcCities cachedCities = cityModel.getCachedCityList();
            if (cachedCities != null) {
                ArrayList<RpcCity> cities = cachedCities.getCities(context);
                if (cities != null) {
                    for (RpcCity city : cities) {
                        if (city != null && currentCity.cityId == city.cityId) {
                            currentCity = city;
                            return true;
                        }
                    }
                }
            }
        }
        return false;

    }
}
