package com.fennevex.pay.pay.presenter;

import android.content.Intent;

public interface IRouteCallBack {

    /**
     * 路由操作
     *
     * @param from       来源
     * @param routeCode  路由码
     * @param resultCode 结果码
     * @param data       数据
     */
    void onRoute(IPresenter from, int routeCode, int resultCode, Intent data,
                 boolean needResult);

    void onRouteEvent(IPresenter from, int eventCode, Object event);
}
