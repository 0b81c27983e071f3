/*
 * Sends two independent requests and writes their answers into the shared LoginStore singleton:
 * one caches the navigation id list as a JSON string, the other stores every business's login
 * status. Both go out through LoginNetBiz callbacks, so each method returns before anything is
 * stored, and the caller is never told whether it worked. A failure or a null reply leaves the
 * earlier stored data as it was.
 */
package com.didi.unifylogin.externalfunction;

import android.content.Context;

import com.didi.sdk.store.BaseStore;
import com.didi.unifylogin.base.api.LoginNetBiz;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.GetAllBizStatusParam;
import com.didi.unifylogin.base.net.pojo.request.NavIdListParam;
import com.didi.unifylogin.base.net.pojo.response.AllBizStatusResponse;
import com.didi.unifylogin.base.net.pojo.response.NavIdListResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;

import java.io.IOException;

/**
 * 负责管理所有业务登录状态，获取并缓存。
 */
public class BizLoginStatusManager {

    /**
     * 获取导航id列表并以JSON缓存
     */
    public static void cacheNavIdList(Context context) {

        // Uses the undefined scene number, as the status request below does.
        NavIdListParam navIdListParam = new NavIdListParam(context, LoginScene.SCENE_UNDEFINED.getSceneNum());
        new LoginNetBiz(context).getNavIdList(navIdListParam, new RpcService.Callback<NavIdListResponse>() {
            @Override
            public void onFailure(IOException e) {
                //empty
            }

            @Override
            public void onSuccess(NavIdListResponse navIdListResponse) {

                // A null reply is skipped, so the earlier cached list survives.
                if (null != navIdListResponse) {
                    LoginStore store = LoginStore.getInstance();
                    // Only mAppData is serialized. Gson writes the text "null" when that field is
                    // null, and that text then replaces the cache.
                    String appDataJson = new Gson().toJson(navIdListResponse.mAppData);
                    store.putAndSave(LoginStore.appContext, "cache_all_nav_list", appDataJson);
                }
            }
        });
    }

    /**
     * 获取所有业务登录态数据
     */
    public static void refreshAllBizStatus(Context context) {

        GetAllBizStatusParam getAllBizStatusParam = new GetAllBizStatusParam(context,
                LoginScene.SCENE_UNDEFINED.getSceneNum());
        // The request carries the current stored ticket; the caller
        // ExternalFunction.requestBizStatus invokes this only while logged in.
        getAllBizStatusParam.setTicket(LoginStore.getInstance().getTicket());
        new LoginNetBiz(context).getAllBizStatus(getAllBizStatusParam,
                new RpcService.Callback<AllBizStatusResponse>() {
                    @Override
                    public void onFailure(IOException e) {
                        //empty
                    }

                    @Override
                    public void onSuccess(AllBizStatusResponse response) {

                        if (null != response) {
                            // Only the status data part of the reply replaces the stored statuses;
                            // the rest of the reply is dropped.
                            LoginStore.getInstance().setAllBizStatus(response.getStatusData());
                        }
                    }
                });
    }
}
