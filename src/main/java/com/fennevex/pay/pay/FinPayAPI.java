package com.fennevex.pay.pay;

import com.didichuxing.foundation.spi.ServiceLoader;

/** Entry of the fin-pay SDK settings the host app provides. */
public final class FinPayAPI {

    private static volatile IFinPayInitParam initParam;

    private FinPayAPI() {
    }

    /** The host's init params: the registered service provider (null when there is none). */
    public static IFinPayInitParam getInitParam() {
        if (initParam == null) {
            initParam = ServiceLoader.load(IFinPayInitParam.class).get();
        }
        return initParam;
    }
}
