/*
 * Loads cities for the view using cache first, then the network. A cached list is shown at once.
 * The server is then queried with the cached version, and a non-empty reply overwrites the cache
 * and is shown again. Errors appear only when nothing usable was cached, so a failed refresh
 * leaves the cached list on screen.
 */
package com.didi.sdk.address.city.presenter;

import android.content.Context;

import com.didi.sdk.address.city.model.CityModel;
import com.didi.sdk.address.city.model.ICityModel;
import com.didi.sdk.address.city.net.entity.RpcCities;
import com.didi.sdk.address.city.view.ICityView;
import com.didi.sdk.address.util.NetUtil;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.zenvinia.rider.R;

import java.io.IOException;

public class CityPresenter extends BasePresenter implements ICityPresenter {

    private Context context = null;
    private ICityView view;
    private ICityModel model;

    public CityPresenter(Context context, ICityView activity) {
        super(context, activity);
        this.context = context;
        model = (ICityModel) createModel(context, CityModel.class);
        view = activity;
    }

    @Override
    public final void loadCities(int sourceType, boolean allowOther, boolean allowNearby) {
        view.showProgressDialog(true);

        // The cache is read synchronously before the request is sent, and its value is captured by
        // the callback below.
        final RpcCities cachedCities = model.getCitiesCache();
        if (cachedCities != null) {
            view.dismissProgressDialog();
            view.showCities(cachedCities.getCities(context, sourceType, allowOther, allowNearby));
        }

        // Sends version 0 on a first load with no cache, and otherwise the stored version, for
        // example 12.
        model.getCityList(cachedCities == null ? 0 : cachedCities.version, new ResultCallback<RpcCities>() {

            @Override
            public void handleResult(RpcCities cities) {
                // The reply can arrive after the activity has closed, so the callback stops before
                // touching the view.
                if (view.isActivityFinishing()) {
                    return;
                }
                view.dismissProgressDialog();
                // A null or empty reply is treated as a failure. The cache is not overwritten, so
                // the previous list stays valid.
                if ((cities == null) || CollectionUtil.isEmpty(cities.groups)) { //完全没有city,异常
                    if ((cachedCities == null) || CollectionUtil.isEmpty(cachedCities.groups)) { //加载不出来，也无key值缓存
                        view.showError(view.getString(R.string.poi_one_address_error_search));
                    }
                    return;
                }
                // The cache is saved before display, so the next load starts from this reply's
                // version.
                model.setCitiesCache(cities);
                view.showCities(cities.getCities(context, sourceType, allowOther, allowNearby));
            }

            @Override
            public void handleFailure(IOException e) {
                if (view.isActivityFinishing()) {
                    return;
                }
                view.dismissProgressDialog();
                if ((cachedCities == null) || CollectionUtil.isEmpty(cachedCities.groups)) { //加载不出来，也无key值缓存
                    String tip;
                    // NetUtil decides whether the failure is a network error, which picks between
                    // the two messages.
                    if (NetUtil.isNetworkError(e)) {
                        tip = view.getString(R.string.poi_one_address_error_net);
                    } else {
                        tip = view.getString(R.string.poi_one_address_error_message);
                    }
                    view.showError(tip);
                }
            }
        });
    }
}
