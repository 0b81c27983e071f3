package com.zenvinia.onecar.business.car.position;

import com.didi.one.login.LoginFacade;
import com.didi.trackupload.sdk.ICommonInfoDelegate;

/**
 * 通用参数代理类
 */
class MyCommonInfoDelegate implements ICommonInfoDelegate {

    /**
     * Both values are read from LoginFacade on every call. Nothing is cached here.
     */
    @Override
    public final String a() {
        return LoginFacade.d();
    }

    @Override
    public final String b() {
        return LoginFacade.c();
    }
}
