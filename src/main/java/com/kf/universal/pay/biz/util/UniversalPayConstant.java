/*
 * Holds shared pay constants, a business id and the zh-CN locale tag, plus empty nested groups,
 * all kept by @Keep.
 */
package com.kf.universal.pay.biz.util;

import androidx.annotation.Keep;

@Keep
public class UniversalPayConstant {

    public static final String BID = "430";

    public static final String LANG_ZH = "zh-CN";

    public static class PayResult {

    }

    public static class Url {

    }

    public static class Params {

    }

}
