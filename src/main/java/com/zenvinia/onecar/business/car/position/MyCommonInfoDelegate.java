package com.zenvinia.onecar.business.car.position;

import com.didi.one.login.LoginFacade;
import com.didi.trackupload.sdk.ICommonInfoDelegate;
import com.zenvinia.travel.psnger.common.net.base.BaseRequest;

/**
 * 通用参数代理类
 */
class MyCommonInfoDelegate implements ICommonInfoDelegate {

    /**
     * The login values are read from LoginFacade on every call. Nothing is cached here.
     */
    @Override
    public final String getPhone() {
        return LoginFacade.getPhone();
    }

    @Override
    public final String getUid() {
        return LoginFacade.d();
    }

    @Override
    public final String getToken() {
        return LoginFacade.c();
    }

    /**
     * The city the requests of this app carry; 0 when it is not known yet.
     */
    @Override
    public final long getCityId() {
        return BaseRequest.getCityId();
    }

    @Override
    public final long getCountryId() {
        return 0L;
    }
}
