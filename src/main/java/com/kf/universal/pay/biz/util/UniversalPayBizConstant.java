/*
 * Holds nested groups for bundle keys and request codes; @Keep protects them from shrinking.
 */
package com.kf.universal.pay.biz.util;

import androidx.annotation.Keep;

@Keep
public class UniversalPayBizConstant {

    public static final class BUNDLE_KEY {

    }

    public static final class REQUEST_CODE {

    }

}
