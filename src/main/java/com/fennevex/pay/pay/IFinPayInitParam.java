package com.fennevex.pay.pay;

import java.util.Map;

/**
 * What the host app tells the fin-pay SDK about the user: location, city, phone and extra params.
 * The host registers its implementation as a service provider (see FinPayAPI.getInitParam).
 */
public interface IFinPayInitParam {

    String lng();

    String lat();

    String cityId();

    String phone();

    Map<String, String> extraParams();
}
