/*
 * Defines the data operations of the route chooser: init with a context, fetch several routes,
 * submit the chosen route, cancel a pending request, and keep a local copy of the selected route
 * response keyed by a coordinate string. Search and selection results come back through their
 * callbacks, not as return values.
 */
package com.didi.sdk.psgroutechooser.model;

import android.content.Context;

import com.didi.sdk.psgroutechooser.ChooseRouteParams;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.PsgMultiRouteResponse;
import com.didi.sdk.psgroutechooser.bean.route.PsgSelectedRouteInfo;
import com.didi.sdk.psgroutechooser.callbacks.SearchMultiRouteCallback;
import com.didi.sdk.psgroutechooser.callbacks.SelectRouteCallback;

public interface IModel {

    /**
     * 初始化
     *
     * @param context
     */
    void init(Context context);


    /**
     * 获取地图路线数据
     */

    void getPsgMultiRoute(boolean selectLastRoute, boolean needFillStartEndPoi,
                          ChooseRouteParams params,
                          boolean secondPriceEntrance, boolean petRideExpand,
                          SearchMultiRouteCallback searchRouteCallback);

    /**
     * Takes both the order id and the estimate id of the chosen route; success or failure is
     * reported only through selectRouteCallback.
     */
    void selectRoute(ChooseRouteParams params, boolean needBindPax,
                     String oid, MRoute route, long estimateId, String estimateTraceId,
                     SelectRouteCallback selectRouteCallback);

    /**
     * 取消当前Native通路接口请求
     *
     */
    void cancel();

    /**
     * 持久化存在路径选择之后的SelectedRouteCache到本地
     */
    void saveSelectedRouteCache(String loniLat, PsgMultiRouteResponse routeResponse, long selectedEstimateId, String selectedRouteName);

    /**
     * 清除本地保存的SelectedRouteCache
     */
    void clearSelectedRouteCache();

    /**
     * 检查更新当前的缓存
     */
    void checkSelectedRouteCache(String lonlat, PsgSelectedRouteInfo routeInfo);
}
